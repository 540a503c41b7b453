package com.pelveno.reader.viewer.editor.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProWelcomeActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ServiceAgreementFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The program's start as a user runs it: the launcher screen, the consent dialog, the storage access, the main screen. */
public final class StartFlow {

    private StartFlow() {
    }

    /** Starts the launcher activity the way the home screen does, with a system settings app that can take the all-files request. */
    public static ActivityController<ProWelcomeActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        // Shared storage is mounted, as on a device; unmounted, the app's storage root is "" (the working directory).
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(storage());
        ShadowEnvironment.addExternalDir(storage().toString());
        // The storage service lists that storage as the device's one volume.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                storage().toFile(), "Internal storage", UserHandle.getUserHandleForUid(0), android.os.Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        // The app's data folder has an all-lower-case path on a device; here its lower-cased path leads to it too.
        aliasLowerCase(app.getDataDir().toPath());
        setAllFilesAccess(AppOpsManager.MODE_ERRORED);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.AllFilesAccess";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), settings);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), ProWelcomeActivity.class));
        ActivityController<ProWelcomeActivity> controller = Robolectric.buildActivity(ProWelcomeActivity.class, intent).setup();
        idle(Duration.ofMillis(500));
        return controller;
    }

    /**
     * The device's shared storage: a folder of this test JVM's own (a fresh device for each test class), on an exFAT
     * volume, so that it answers a path in any case, as the device's shared storage does (the app keys paths lower-cased).
     * It is mounted under the temp folder, whose path is lower-case as the device's is (the checkout's may not be);
     * the volume's image lies in target/storage.
     */
    public static Path storage() {
        try {
            String pid = String.valueOf(ProcessHandle.current().pid());
            Path dir = Files.createDirectories(Paths.get(System.getProperty("java.io.tmpdir"), "storage", pid));
            if (!"fuseblk".equals(Files.getFileStore(dir).type())) {
                Path image = Files.createDirectories(Paths.get("target", "storage")).resolve(pid + ".img");
                try (RandomAccessFile file = new RandomAccessFile(image.toFile(), "rw")) {
                    file.setLength(1L << 30);
                }
                run("mkfs.exfat", image.toString());
                run("mount", "-t", "exfat-fuse", "-o", "loop", image.toString(), dir.toString());
                Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                    run("umount", "-l", dir.toString());
                    dir.toFile().delete();
                }));
            }
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Gives each folder on the path with capitals in its name a lower-case twin that links to it (removed at exit). */
    private static void aliasLowerCase(Path dir) {
        Path at = dir.getRoot();
        try {
            for (Path name : dir) {
                Path lower = at.resolve(name.toString().toLowerCase(Locale.US));
                if (Files.notExists(lower, LinkOption.NOFOLLOW_LINKS)) {
                    Files.createSymbolicLink(lower, at.resolve(name));
                    lower.toFile().deleteOnExit();
                }
                at = lower;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs a command of the machine's and waits for it; a failure is an error of the host. */
    private static void run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) {
                throw new IllegalStateException(String.join(" ", command) + ": " + output);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Taps a button of the consent dialog. */
    public static void answerConsent(FragmentActivity activity, boolean agree) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServiceAgreementFragment) {
                View button = fragment.requireView().findViewById(
                        agree ? R.id.id_service_agreement_btn_agree : R.id.id_service_agreement_btn_disagree);
                button.performClick();
                idle(Duration.ofMillis(700));
                return;
            }
        }
        throw new AssertionError("no consent dialog");
    }

    /** The user grants all-files access in the system settings and comes back. */
    public static void grantStorageAndReturn(ActivityController<? extends Activity> controller) {
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        idle(Duration.ofSeconds(6));
    }

    /** What the system settings hold for the app's all-files access. */
    private static void setAllFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** Runs the whole start and shows the screen it ends on, the main screen. */
    public static ProMainActivity toMainScreen() {
        return toMainController().get();
    }

    /** As toMainScreen, for a test that drives the main screen's lifecycle itself. */
    public static ActivityController<ProMainActivity> toMainController() {
        ActivityController<ProWelcomeActivity> welcome = launch();
        answerConsent(welcome.get(), true);
        grantStorageAndReturn(welcome);
        Intent next = nextStarted(ProMainActivity.class);
        ActivityController<ProMainActivity> main = Robolectric.buildActivity(ProMainActivity.class, next).setup();
        idle(Duration.ofSeconds(1));
        return main;
    }

    /** The next activity started for the given class, or null. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Lets the main looper run for the given time, and the work that background threads post to it. */
    public static void idle(Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), TimeUnit.MILLISECONDS);
        // A loaded machine may not have run the background work yet: wait (up to 20 s more) while coroutine workers run.
        for (int i = 0; i < 20 || (i < 400 && workersBusy()); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    private static boolean workersBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("DefaultDispatcher-worker") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Whether the activity shows a fragment of the given type. */
    public static boolean has(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }
}
