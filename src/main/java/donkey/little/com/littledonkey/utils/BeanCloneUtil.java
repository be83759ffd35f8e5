/*
 * Makes a deep copy of an object by serializing it into an in-memory byte buffer and reading it
 * straight back. The source and every object it reaches must be Serializable. Any failure,
 * including an error while closing a stream, surfaces as an unchecked RuntimeException.
 */
package donkey.little.com.littledonkey.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BeanCloneUtil {

    public static <T> T cloneTo(T src) throws RuntimeException {
        ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        T dist = null;

        try {
            out = new ObjectOutputStream(memoryBuffer);
            out.writeObject(src);
            // Flushing pushes the stream's buffered bytes into memoryBuffer; without it
            // toByteArray could miss the tail of the object.
            out.flush();
            in = new ObjectInputStream(new ByteArrayInputStream(
                    memoryBuffer.toByteArray()));
            dist = (T) in.readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return dist;
    }

}
