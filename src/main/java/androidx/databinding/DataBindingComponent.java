package androidx.databinding;

/**
 * The app's binding component (the build tools generate it in an Android Gradle build); no binding adapter of this
 * app needs an instance method, so it declares none.
 */
public interface DataBindingComponent {
}
