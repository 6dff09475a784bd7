/*
 * Declares an abstract Apache HttpClient cookie store whose nested class makes one cookie
 * Java-serializable. The wrapper writes chosen cookie attributes by hand in a fixed order and, on
 * reading, rebuilds them into a BasicClientCookie. getCookie returns that rebuilt copy when
 * present and the wrapped cookie otherwise.
 */
package oms.mmc.http;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public abstract class PreferencesCookieStore implements CookieStore {

    public class SerializableCookie implements Serializable {
        private static final long serialVersionUID = 6374381828722046732L;

        /**
         * Both fields are transient, so default serialization skips them and only writeObject and
         * readObject carry the data; after deserialization cookie is null and clientCookie holds
         * the copy.
         */
        private transient final Cookie cookie;
        private transient BasicClientCookie clientCookie;

        public SerializableCookie(Cookie cookie) {
            this.cookie = cookie;
        }

        /**
         * Writes name, value, comment, domain, expiry date, path, version and secure flag;
         * readObject must read them back in this exact order and with the same types, or casts
         * fail or fields swap.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {

            out.writeObject(cookie.getName());
            out.writeObject(cookie.getValue());
            out.writeObject(cookie.getComment());
            out.writeObject(cookie.getDomain());
            out.writeObject(cookie.getExpiryDate());
            out.writeObject(cookie.getPath());
            out.writeInt(cookie.getVersion());
            out.writeBoolean(cookie.isSecure());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

            String name = (String) in.readObject();
            String value = (String) in.readObject();
            clientCookie = new BasicClientCookie(name, value);
            clientCookie.setComment((String) in.readObject());
            clientCookie.setDomain((String) in.readObject());
            clientCookie.setExpiryDate((Date) in.readObject());
            clientCookie.setPath((String) in.readObject());
            clientCookie.setVersion(in.readInt());
            clientCookie.setSecure(in.readBoolean());
        }

        /**
         * Prefers the deserialized copy, so a wrapper read from a stream still yields a cookie
         * even though its cookie field is unset.
         */
        public Cookie getCookie() {
            Cookie bestCookie = cookie;
            if (clientCookie != null) {
                bestCookie = clientCookie;
            }
            return bestCookie;
        }
    }
}
