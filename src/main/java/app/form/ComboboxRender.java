package app.form;

/**
 * Combo box field: drawn and picked like a list box (both are item widgets): a tap opens a picker of its items.
 */
public class ComboboxRender extends ListboxAnnotationView {
}
