/*
 * Holds one mutable static int; it is not final, so any code can reassign it.
 */
package app.startup;

public abstract class StartupRes {
    public static int androidx_startup = 2132017209;
}
