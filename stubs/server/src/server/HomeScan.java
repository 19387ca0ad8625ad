/*
 * Part of the backend stand-in (stubs/server): the set-top-box lookup behind the home tab's scan
 * (MainFragment.searchTvBoxList). A scanned CA card number finds the cable-TV customer whose
 * terminal carries it, from "tvBoxCustomers" of seed.json; the caller must be signed in.
 */
package server;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeScan {

    static void routes() {
        BackendServer.route("/mt/searchTvBoxList", HomeScan::searchTvBoxList);
    }

    /** no: a JSON array of CA card numbers; infoFrom: the app's channel. The customers holding them. */
    static Object searchTvBoxList(BackendServer.Request request) throws Exception {
        Sso.user(request);
        request.require("infoFrom");
        JSONArray no = new JSONArray(request.require("no"));
        Set<String> cards = new HashSet<>();
        for (int i = 0; i < no.length(); i++) {
            cards.add(no.getString(i));
        }
        JSONArray found = new JSONArray();
        JSONArray customers = BackendServer.list("tvBoxCustomers");
        for (int i = 0; i < customers.length(); i++) {
            JSONObject customer = customers.getJSONObject(i);
            JSONArray boxes = customer.getJSONArray("tvBoxList");
            for (int j = 0; j < boxes.length(); j++) {
                if (cards.contains(boxes.getJSONObject(j).getString("tvBoxNo"))) {
                    found.put(customer);
                    break;
                }
            }
        }
        return BackendServer.ok(found);
    }
}
