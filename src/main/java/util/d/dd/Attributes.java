package util.d.dd;

import java.util.LinkedHashMap;

/**
 * Named values, in the order they were put, that a CryptoFactory.Builder takes over with putAll.
 */
public class Attributes extends LinkedHashMap<String, Object> {
}
