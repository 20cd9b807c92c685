/*
 * An ObjectInputStream that resolves each class named in the stream through the loader given at
 * construction, so deserialized objects can use classes visible to that loader.
 */
package com.skt.wifiagent.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class ClassLoaderObjectInputStream extends ObjectInputStream {
    private final ClassLoader loader;

    private ClassLoaderObjectInputStream(final InputStream in, final ClassLoader cls) throws IOException {
        super(in);
        this.loader = cls;
    }

    @Override
    public final Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        // Passing false loads the class without running its static initializers.
        Class<?> c = Class.forName(desc.getName(), false, this.loader);
        if (c == null) {
            c = super.resolveClass(desc);
        }
        return c;
    }
}
