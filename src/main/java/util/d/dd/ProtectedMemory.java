/*
 * JNA native memory block of a given byte size that also keeps an Attribute reference.
 */
package util.d.dd;

import com.sun.jna.Memory;

final class ProtectedMemory extends Memory {

    private Attribute attribute;

    public ProtectedMemory(Attribute attribute, long size) {
        super(size);
        this.attribute = attribute;
    }

    @Override
    public final void dispose() {
        super.dispose();
    }
}
