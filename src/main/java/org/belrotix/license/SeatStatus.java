/*
 * Defines a closed set of four seat-check outcomes, each a fixed name and an integer severity from
 * 0 to 3. The constructor is private, so the four constants are the only instances, and callers
 * rank results through compareTo by severity alone.
 */
package org.belrotix.license;

/**
 * 表征授权席位数量检查的结果状态。 <br/>
 * 
 * <p>
 * 按严重程度由低到高依次为：OK、WARNING、EXCEEDED、BLOCKED。
 * </p>
 */
public class SeatStatus implements Comparable {
	private SeatStatus(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		SeatStatus that = (SeatStatus) o;

		if (value != that.value) {
			return false;
		}
		if (name == null ? that.name == null : name.equals(that.name)) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		int result;
		result = (name == null ? 0 : name.hashCode());
		result = 29 * result + value;
		return result;
	}

	/**
	 * Orders by value only, so WARNING (1) against EXCEEDED (2) gives -1. An argument that is not
	 * a SeatStatus throws ClassCastException.
	 */
	public int compareTo(Object o) {
		SeatStatus s = (SeatStatus) o;
		if (this.value < s.value) {
			return -1;
		}
		if (this.value == s.value) {
			return 0;
		}
		return 1;
	}

	public static final SeatStatus OK = new SeatStatus("OK", 0);

	public static final SeatStatus WARNING = new SeatStatus("WARNING", 1);

	public static final SeatStatus EXCEEDED = new SeatStatus("EXCEEDED", 2);

	public static final SeatStatus BLOCKED = new SeatStatus("BLOCKED", 3);

	private String name;

	private int value;
}
