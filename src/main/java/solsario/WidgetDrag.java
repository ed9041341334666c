package solsario;

/**
 * What the widget dialogs are handed by the widget that opens them; the interface's widgets are
 * its kinds.
 */
public interface WidgetDrag {
}
