package app.imageloading;

/** Creates a Producer from the given Size. */
public abstract class ProducerFactory {
    /**
     * Every call returns a new FixedSizeResolver wrapping the given size.
     */
    public static final Producer create(final Size size) {
        return new FixedSizeResolver(size);
    }
}
