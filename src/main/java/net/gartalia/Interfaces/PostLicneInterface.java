/*
 * Callback that delivers a JSON object on success or a message string on failure.
 */
package net.gartalia.Interfaces;

import org.json.JSONObject;

public interface PostLicneInterface {
    void success(JSONObject js);

    void fail(String msg);
}
