/*
 * Pairs a byte array with the SessionKeys it belongs to. getData returns the stored array itself,
 * not a copy.
 */
package util.d.dd;

final class DataWrapper implements DataSource {
    private Settings keySource;
    private byte[] data;

    DataWrapper(SessionKeys sessionKeys, byte[] data) {
        keySource = sessionKeys;
        this.data = data;
    }

    @Override
    public final byte[] getData() {
        return data;
    }
}
