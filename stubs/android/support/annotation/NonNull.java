// Stand-in for android.support.annotation.NonNull (support library, not served on Maven Central).
package android.support.annotation;

public @interface NonNull {
}
