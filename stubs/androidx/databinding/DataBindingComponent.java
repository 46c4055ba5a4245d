// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler normally
// generates for the app. Nothing in the app supplies binding adapters, so it stays empty.
package androidx.databinding;

public interface DataBindingComponent {
}
