/*
 * Drives the purchase and restore of a single one-time product through the Play Billing client,
 * held as one process-wide instance. Both pay and restore store the caller's listener, connect if
 * needed, then query owned purchases. An acknowledged purchase counts as success, and a purchased
 * but unacknowledged one is acknowledged first. In pay mode, finding no purchase leads to fetching
 * product details and opening the purchase screen, whose result comes back through
 * onPurchasesUpdated and gets the same checks. Each outcome writes the ownership flag in SpUtils,
 * posts true or false on the event bus and calls the stored listener; onDestroy ends the
 * connection and drops the Activity and listeners.
 */
package com.pelveno.reader.viewer.editor.free.google

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.FirebaseEventUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import eventbus.EventBusUtils

/**
 * Only one flow's listener and Activity are held at a time, so a new pay or restore replaces
 * whatever an earlier call stored. connectAndRun registers this object as the client's purchases
 * listener.
 */
class GoogleBillingInApp : PurchasesUpdatedListener {
    /**
     * Needed only by launchBillingFlow; restore sets it to null because it never shows a purchase
     * screen.
     */
    private var activity: Activity? = null
    /**
     * Rebuilt by connectAndRun whenever it is not ready, including after onDestroy has ended the
     * connection.
     */
    private var billingClient: BillingClient? = null
    /**
     * Receives RUNNING when a flow starts, then SUCCESS or FAILURE through reportSuccess or
     * reportFailure, and NONE from onDestroy.
     */
    private var stateListener: ((BillingState) -> Unit)? = null
    private var skuDetailsListener: ((ProductDetails) -> Unit)? = null
    private var payType = PayType.NONE

    /**
     * The only product that is queried, bought and kept by filterPurchases.
     */
    private val productId = "all_access_pack_1"

    companion object {
        /**
         * Volatile so that a thread which skips the lock in the getter sees a fully assigned
         * instance.
         */
        @Volatile
        private var INSTANCE: GoogleBillingInApp? = null

        val instance: GoogleBillingInApp
            get() {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: GoogleBillingInApp().also {
                        INSTANCE = it
                    }
                }
            }
    }

    /**
     * The connection is ended only when the client is ready, and the client reference is kept.
     * Because that client is no longer ready, the next pay or restore builds a fresh one. The
     * listener is told NONE before it is cleared, so NONE is the last state it receives.
     */
    fun onDestroy() {
        log("onDestory")

        //结束连接
        if (isBillingReady()) {
            log("BillingClient can only be used once -- closing connection")
            billingClient!!.endConnection()
        }
        //释放连接
        payType = PayType.NONE
        stateListener?.invoke(BillingState.NONE)
        activity = null
        stateListener = null
        skuDetailsListener = null
    }

    /**
     * notifyOnEmpty is left false, so a user with no matching purchase is taken on to the product
     * query and the purchase screen. Exceptions thrown while setting up are printed and swallowed.
     */
    fun pay(targetActivity: Activity, listener: ((BillingState) -> Unit)?) {
        try {
            activity = targetActivity
            payType = PayType.PAY
            stateListener = listener
            listener?.invoke(BillingState.RUNNING)
            skuDetailsListener = null
            trackEvent("Billing_onPay")
            connectAndRun {
                queryPurchases()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * queryPurchases(true) reports failure when nothing matching was bought, so restore never
     * opens the purchase screen.
     */
    fun restore(listener: ((BillingState) -> Unit)?) {
        try {
            activity = null
            payType = PayType.RESTORE
            stateListener = listener
            listener?.invoke(BillingState.RUNNING)
            skuDetailsListener = null
            trackEvent("Billing_onRestore")
            connectAndRun {
                queryPurchases(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查询支付结果
     *
     * @param notifyOnEmpty 是否通知空的购买结果（如果相应的用户从未购买过该产品）
     */
    private fun queryPurchases(notifyOnEmpty: Boolean = false) {
        if (!isBillingReady()) {
            reportFailure("queryPurchases isReader error")
            return
        }
        // "inapp" is the one-time product type, the same type the product details query uses.
        val p = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        billingClient!!.queryPurchasesAsync(p, object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(
                result: BillingResult,
                purchasesList: List<Purchase>
            ) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    //查询订阅 是否置为
                    val purchaseList =
                        filterPurchases(purchasesList)
                    // The first acknowledged matching purchase settles ownership. For example, a
                    // list holding one acknowledged entry and one pending entry takes this branch.
                    val purchased = purchaseList?.firstOrNull { it?.isAcknowledged ?: false }
                    if (purchased != null) {
                        SpUtils.instance.setIsGoogleAllAccessPackPayValue(true)
                        //订阅恢复
                        trackEvent("Billing_AcRestore_" + purchased.orderId)
                        reportSuccess("queryPurchases has purchase acknowed!")
                    } else {
                        SpUtils.instance.setIsGoogleAllAccessPackPayValue(false)
                        //查询订阅 是否没有确一认
                        //state check
                        val purchaseList =
                            filterPurchases(purchasesList)
                        // No acknowledged entry exists at this point, so any PURCHASED entry found
                        // is still unacknowledged and gets acknowledged before success is
                        // reported. PENDING entries are not matched.
                        val moreThanZero =
                            purchaseList?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                        if (moreThanZero != null) {
                            acknowledgePurchase(moreThanZero)
                            return
                        }
                        //回复errcallback,NotBuyPurchase
                        if (notifyOnEmpty)
                            // With notifyOnEmpty true (restore), the flow ends here. Otherwise pay
                            // goes on to the product query, which also happens when the only
                            // matching purchase is pending.
                            reportFailure("it isn't buy purchases.")
                        else {
                            //如果没有查询到订阅信息，开始查询支持列表
                            querySkuDetails()
                        }
                    }
                } else {
                    // A failed purchase query ends either flow without trying the product query.
                    reportFailure("queryPurchases is error: " + result.responseCode)
                }
            }
        })
    }

    /**
     * 如果发现之前没有购买，则查询在 Google play 上销售的商品的详细信息。 从这里开始购买流程
     *
     * @param startBilling
     */
    private fun querySkuDetails(startBilling: Boolean = true) {
        // Each step checks readiness again, because the connection may drop, or onDestroy may end
        // it, between async callbacks.
        if (!isBillingReady()) {
            reportFailure("querySkuDetails isReader error")
            return
        }
        if (billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                ?.responseCode != BillingClient.BillingResponseCode.OK
        ) {
            reportFailure("querySkuDetails is not featuresupported")
            return
        }
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder().setProductId(
                productId
            ).setProductType(BillingClient.ProductType.INAPP).build()
        )
        val p = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        billingClient!!.queryProductDetailsAsync(p) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Only the detail whose productId matches is used, so an OK response with an empty
                // list is reported as a failure.
                val moreThanZero = skuDetailsList.firstOrNull { it?.productId == productId }
                if (moreThanZero == null) {
                    reportFailure("querySkuDetails is error, not skuDetails.")
                    return@queryProductDetailsAsync
                }

                // queryPurchases calls this with the default true, so the details go straight to
                // launchBillingFlow.
                if (startBilling) {
                    launchBillingFlow(moreThanZero)
                } else {
                    skuDetailsListener?.invoke(moreThanZero)
                }
            } else {
                reportFailure("querySkuDetails is error, result.responseCode: " + billingResult.responseCode)
            }
        }
    }

    /***
     * 确认该支付订单
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        if (!isBillingReady()) {
            reportFailure("acknowledgePurchase isReader error")
            return
        }
        log("acknowledgePurchase is start")
        val p = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchase.purchaseToken).build()
        // Both outcomes write the stored ownership flag, so it matches the acknowledgement result,
        // not only the earlier query.
        billingClient!!.acknowledgePurchase(p) { billingResult ->
            val responseCode = billingResult.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                SpUtils.instance.setIsGoogleAllAccessPackPayValue(true)
                trackEvent("Billing_Acknowed")
                reportSuccess("onAcknowledgePurchaseResponse success, orderId:" + purchase.orderId)
            } else {
                SpUtils.instance.setIsGoogleAllAccessPackPayValue(false)
                trackEvent("Billing_AcknowError")
                reportFailure("onAcknowledgePurchaseResponse error: $responseCode")
            }
        }
    }

    /**
     * 根据当前设备上的 Google play 特定语言环境中的产品详细信息启动 billingFlow。
     */
    private fun launchBillingFlow(skuDetails: ProductDetails) {
        // The activity!! used below relies on this check having passed; after restore or onDestroy
        // the field is null.
        if (!ActivityStack.isAlive(activity) || !isBillingReady()) {
            reportFailure("launchBillingFlow skuDetails isReader error")
            return
        }
        log("SkuDetails launchBillingFlow is start")
        val offerId = skuDetails.subscriptionOfferDetails?.getOrNull(0)?.offerToken
        val paramList =
            listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build())
        val params =
            BillingFlowParams.newBuilder().setProductDetailsParamsList(paramList).build()
        // The outcome is not returned here; it arrives later in onPurchasesUpdated.
        billingClient!!.launchBillingFlow(activity!!, params)
    }

    /**
     * The client calls this for purchases made through the flow, because connectAndRun set this
     * object as its listener. A cancelled flow comes with a non-OK code and reports failure. An OK
     * result whose matching purchases are all pending also ends in failure, with the OK code in
     * the message.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchaseList: List<Purchase>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            //查询订阅 是否置为
            val purchased = filterPurchases(purchaseList)?.firstOrNull { it?.isAcknowledged ?: false }
            if (purchased != null) {
                SpUtils.instance.setIsGoogleAllAccessPackPayValue(true)
                reportSuccess("queryPurchases has purchase acknowed!")
            } else {
                SpUtils.instance.setIsGoogleAllAccessPackPayValue(false)
                //查询订阅 是否没有确一认
                //state check
                val purchaseInList =
                    filterPurchases(purchaseList)?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                // Unlike queryPurchases, no product query follows when nothing is PURCHASED, so
                // the purchase screen is not reopened.
                if (purchaseInList != null) {
                    trackEvent("Billing_Purchased_" + purchaseInList.orderId)
                    acknowledgePurchase(purchaseInList)
                    return
                }
                reportFailure("onPurchasesUpdated error: " + billingResult.responseCode + ".")
            }
        } else {
            reportFailure("onPurchasesUpdated error: " + billingResult.responseCode + ".")
        }
    }

    /**
     * 过滤订阅信息
     *
     * @param purchases
     */
    private fun filterPurchases(purchases: List<Purchase>?): List<Purchase>? {
        // A null list stays null, so the callers' ?. chains treat it as no match; an empty list
        // gives an empty list.
        purchases
            ?: return null
        val filteredPurchases = ArrayList<Purchase>()
        for (purchase in purchases) {
            // Example: a purchase for this package whose products are ["all_access_pack_1"] is
            // kept, while one from another package, or one listing only other products, is
            // dropped.
            val packageNameMatch = purchase.packageName == "com.pelveno.reader.viewer.editor.free"
            val skusMatch = purchase.products.contains(productId)
            if (packageNameMatch && skusMatch) {
                filteredPurchases.add(purchase)
            }
        }
        return filteredPurchases
    }

    /**
     * 建立连接并运行自定义任务
     */
    private fun connectAndRun(b: () -> Unit) {
        // A ready client runs the task at once. Otherwise a new client is built with this object
        // as its purchases listener and with pending purchases enabled for one-time products. The
        // task then runs only after setup reports OK.
        if (isBillingReady()) {
            b.invoke()
        } else {
            billingClient =
                BillingClient.newBuilder(ProApplication.context)
                        .setListener(this).enablePendingPurchases(
                            PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts().build()
                        ).build()
            billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val billingResponse = billingResult?.responseCode
                    if (billingResponse == BillingClient.BillingResponseCode.OK) {
                        log(payType.name + " onBillingSetupFinished success")
                        b.invoke()
                    } else {
                        reportFailure("onBillingSetupFinished error: " + billingResponse)
                    }
                }

                // A dropped connection is reported as a failure to the current listener and no
                // reconnect is tried here. The next pay or restore rebuilds the client, since the
                // ready check fails.
                override fun onBillingServiceDisconnected() {
                    reportFailure("onBillingServiceDisconnected")
                }
            })
        }
    }

    /**
     * A client that has not been built yet counts as not ready.
     */
    private fun isBillingReady() = billingClient?.isReady ?: false

    private fun log(msg: String) {}

    private fun reportFailure(message: String) {
        log(message)
        trackEvent("Billing_Failure")
        // Subscribers to "GoogleAllAccessPackPay" receive false, and the listener is called after
        // the bus post.
        EventBusUtils.post("GoogleAllAccessPackPay", false)
        stateListener?.invoke(BillingState.FAILURE)
    }

    /**
     * Unlike reportFailure, this tracks no event of its own; callers track theirs before calling
     * it.
     */
    private fun reportSuccess(message: String) {
        log(message)
        EventBusUtils.post("GoogleAllAccessPackPay", true)
        stateListener?.invoke(BillingState.SUCCESS)
    }

    private fun trackEvent(type: String) {
        // Every event uses the same three extra arguments; only the event name varies, sometimes
        // with an order ID appended.
        FirebaseEventUtils.instance.trackEvent(type, "btn", "googlepay", "pay")
    }

    /**
     * Set by pay, restore and onDestroy; connectAndRun reads it only for its setup log line.
     */
    private enum class PayType {
        NONE, PAY, RESTORE, QUERY
    }
}
