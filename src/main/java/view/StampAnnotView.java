package view;

/**
 * What StampAnnotPresenter asks of the stamp screen.
 */
public interface StampAnnotView {
    void initRecyclerViews();

    void selectDefaultTab();

    void refreshLayout();

    void setEditMode(boolean isEditMode);
}
