/*
 * Gives EngineBase a new DefaultZipEngine on each construction, forwarding the flag when one is
 * given.
 */
package cn.zalmevex.zip.allround;

public class DefaultStreamWrapper extends EngineBase {
    public DefaultStreamWrapper() {
        super(new DefaultZipEngine());
    }

    public DefaultStreamWrapper(boolean flag) {
        super(new DefaultZipEngine(), flag);
    }
}
