package util.d.dd;

public enum StatusCode {
	NO_ERROR(0),
	UNSUPPORTED_VERSION(11),
	INVALID_PUBLIC_KEY(12),
	INVALID_SESSION_IDENTIFIER(13),
	INVALID_TIMESTAMP(14),
	INVALID_REQUEST(10),
	SERVER_ERROR(20);

	final private int code;

	private StatusCode(int code) {
		this.code = code;
	}

	// The status with the given numeric code, or null when no status has it.
	static StatusCode fromCode(int code) {
		for (StatusCode status : values()) {
			if (status.code == code) {
				return status;
			}
		}
		return null;
	}
}
