/*
 * Pairs a numeric code with an optional payload, so one event class can carry every message on the
 * bus. Subscribers tell messages apart by getCode and cast getData to the type they expect for
 * that code.
 */
package donkey.little.com.littledonkey.event;

/**
 * One event bus message: a code from EventbusCaseCode.EventCode and an optional data object, which
 * is null when only the code is sent.
 */
public class Event<T> {
    private int code;
    private T data;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
