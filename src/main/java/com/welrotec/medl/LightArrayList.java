/*
 * A growable list of Object held in an array, with every public method synchronized on the
 * instance so size and elements change together. Elements fill slots 0 to size-1. add grows the
 * array to the next multiple of ten through newCapacity and copyElements, and remove shifts later
 * elements left. Error messages are built at run time by decodeString from encodedChars and
 * mixKey.
 */
package com.welrotec.medl;

/**
 * Lightweight implementation of ArrayList with thread-safety
 */
public class LightArrayList {
    /**
     * Character table that decodeString reads; each caller picks a slice by offset and length.
     */
    private static char[] encodedChars = {'I', '\u87cf', '\u0f2a', '\u968c', '\u1eeb', '\ua64e', '\u2dbe', '\ub555', '\u3d5b',
            '\uc4da', '\u4c2e', '\ud460', '\u5bc7', '\ue32e', '\u6a9e', '\uf2f4', '\u7a0a', '\u01f3', 'I', '\u87cd',
            '\u0f22', '\u968c', '\u1ef4', '\ua615', '\u2df2', ',', '\u8783', '\u0f15', '\u9680', '\u1ef6', '\ua64a',
            '\u2de8', '\ub555'};
    /**
     * Multiplied by each character position and XORed into that character during decoding.
     */
    private static long mixKey = 3544957848117741475L;

    /**
     * Count of live elements; slots from size up to elements.length stay null.
     */
    private int size;
    private Object[] elements;

    public LightArrayList() {
        this(10);
    }

    /**
     * The requested capacity is rounded up to a multiple of ten, so 15 gives 20 and 0 gives 10.
     */
    public LightArrayList(final int initialCapacity) {
        this.elements = new Object[newCapacity(initialCapacity)];
    }

    private String outOfBoundsMessage(final int index) {
        return decodeString(7, 18, '\0').intern() + index + decodeString(8, 25, '\0').intern() + this.size;
    }

    // Decodes len characters of encodedChars starting at offset
    private static String decodeString(int len, int offset, char key) {
        char[] seededPrimitiveCharArray = new char[len];
        for (int i = 0; i < len; i++) {
            // (i * mixKey) is XORed with key and the character, and the char cast keeps only the
            // low 16 bits.
            seededPrimitiveCharArray[i] = (char) (encodedChars[offset + i] ^ (i * mixKey ^ key));
        }
        return new String(seededPrimitiveCharArray);
    }

    private static void copyElements(final Object src, final int srcPos, final Object dest, final int destPos, int length) {
        // Copies front to back, so when remove passes the same array with srcPos above destPos,
        // each slot is read before it is overwritten.
        Object[] srcObjArr = (Object[]) src, destObjArr = (Object[]) dest;
        int index = 0;
        while (index < length) {
            destObjArr[destPos + index] = srcObjArr[srcPos + index];
            index++;
        }
    }

    private static int newCapacity(final int minCapacity) {
        if (minCapacity < 0) {
            throw new IllegalArgumentException(decodeString(18, 0, '\0').intern() + minCapacity);
        }
        // Capacity grows in steps of ten, starting at ten
        int capacity = 10;
        // For minCapacity 21 the loop steps 10, 20, 30 and returns 30.
        while (capacity < minCapacity) {
            capacity += 10;
        }
        return capacity;
    }

    public synchronized boolean add(final Object e) {
        int minCapacity = this.size + 1;
        // The array grows only when full; with 10 elements in a length-10 array the new length is
        // 20.
        if (minCapacity - this.elements.length > 0) {
            int capacity = newCapacity(minCapacity);
            Object[] oldElements = this.elements;
            int oldLength = oldElements.length;
            Object[] newElements = new Object[capacity];
            copyElements(oldElements, 0, newElements, 0, oldLength);
            this.elements = newElements;
        }
        this.elements[this.size++] = e;
        return true;
    }

    public synchronized void addAll(final LightArrayList c) {
        for (int i = 0; i < c.size(); i++) {
            add(c.get(i));
        }
    }

    public synchronized void clear() {
        int i = 0;
        // Nulling the used slots drops references while the array keeps its capacity.
        while (i < size) {
            elements[i] = null;
            i++;
        }
        size = 0;
    }

    public synchronized Object get(final int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        return elements[index];
    }

    public synchronized int indexOf(final Object o) {
        // null is matched by identity, since equals cannot be called on it; the first match wins,
        // otherwise -1.
        if (o == null) {
            int i = 0;
            while (i < size) {
                if (null == elements[i]) {
                    return i;
                }
                i++;
            }
        } else {
            int i = 0;
            while (i < size) {
                if (o.equals(elements[i])) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    public synchronized boolean isEmpty() {
        return size == 0;
    }

    public synchronized Object remove(final int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        Object oldValue = elements[index];
        // With size 5 and index 1, three elements shift left by one.
        int numMoved = size - index - 1;
        if (numMoved > 0) {
            copyElements(elements, index + 1, elements, index, numMoved);
        }
        // size is decremented first, and then the old last slot, now a duplicate, is cleared.
        elements[size = size - 1] = null;
        return oldValue;
    }

    public synchronized int size() {
        return size;
    }

    public synchronized Object[] toArray(Object[] a) {
        if (a == null) {
            return null;
        }
        // The caller's array must be exactly size long.
        if (a.length != size) {
            throw new IllegalArgumentException();
        }
        copyElements(elements, 0, a, 0, a.length);
        return a;
    }
}
