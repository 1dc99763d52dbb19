/*
 * Stand-in for the repackaged Android support library: marks what may be null.
 */
package fgl.android.support.annotation;

public @interface Nullable {
}
