// Stand-in for the Aliyun SecurityDevice SDK (net.security.device.api): not served by any registry; only the members this app calls.
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
