package device.oaid;

/**
 * Result of OaidSdk.getOaid: the id, or the reason there is none.
 */
public interface OaidListener {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
