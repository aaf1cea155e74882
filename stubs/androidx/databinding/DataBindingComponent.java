// Stands in for the DataBindingComponent interface that data binding generates (this app has no binding adapters on it).
package androidx.databinding;

public interface DataBindingComponent {
}
