/*
 * Handles the Cordova action "applyCreditCard". After a login check, it posts userId, idCardNo and
 * source to the card-application endpoint with the user's access token. The card number comes from
 * shared preferences. If none is stored, getFamilyInfoTask fetches the family list in the
 * background and takes the card number from a matching entry. Every reply written here carries OK
 * status and no message, including login prompts, failures and parse errors. All callbacks read
 * the mCallbackContext field at reply time, so an async reply goes to whichever context the latest
 * execute stored.
 */
package net.gartalia.plugins;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.bririvio.main.tools.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.gartalia.Interfaces.HttpInterface;
import net.gartalia.bean.FamilyInfoBean;
import net.gartalia.bean.UserInfoBeanItem;
import net.gartalia.utils.UserIdUtils;
import net.gartalia.utils.http.GartaliaHttpErrorException;
import net.gartalia.utils.http.GartaliaHttpUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.cylerex.utils.DatetimeUtils;
import org.cylerex.utils.JsonUtils;

public class KRCBPlugin extends CordovaPlugin {

    CallbackContext mCallbackContext;

    /**
     * Endpoint for the application post; the family-info lookup uses its own URL inside the task.
     */
    private String url = "https://api.service.example/agent_bank/uc/addCreditCardApply";
    @Override
    public boolean execute(String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        this.mCallbackContext = callbackContext;
        // Filled only on the stored-card path inside the login callback. The family-info path
        // builds its request in the task's own map instead.
        final Map<String,String> map = new HashMap<>();
        if ("applyCreditCard".equals(action)) {
            UserIdUtils.getInstence().checkLogin(cordova.getActivity(), new UserIdUtils.UserInfoBack() {
                @Override
                public void success(UserInfoBeanItem userInfo) {
                    String cardNo = SharedPreferencesUtil.getInstance().getString("CardNo");
                    // An empty string and null are both treated as "no card number stored", which
                    // sends control to the background lookup.
                    if ("".equals(cardNo) || cardNo == null) {
                        // no stored card number: look it up from the family info
                        KRCBPlugin.getFamilyInfoTask gmtTask = new getFamilyInfoTask(userInfo.getUser_id()+"");
                        // Runs doInBackground off the UI thread, then onPostExecute back on it.
                        // The user id is turned into text by concatenating it with an empty
                        // string.
                        gmtTask.execute();

                    } else {
                        map.put("userId",userInfo.getUser_id()+"");
                        // Upper-casing normalises the card number, e.g. "11010519491231002x"
                        // becomes "11010519491231002X". The family-info path applies the same
                        // step.
                        map.put("idCardNo",cardNo.toUpperCase());
                        map.put("source","1");
                        applyCreditCard(map);
                    }
                }

                @Override
                public void showLoginDialog(String msg) {
                    // A login prompt still settles the JavaScript callback with a plain OK result,
                    // so the page's promise or callback does not hang.
                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                }

                @Override
                public void fail(String msg) {
                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                }
            });
            // Returned before any reply exists; the OK result arrives later from one of the async
            // callbacks.
            return true;
        }
        return super.execute(action,args,callbackContext);
    }

    /**
     * Posts the prepared map with the current access token. Both outcomes reply OK, and the
     * response data or failure message is discarded, so the caller cannot tell success from
     * failure.
     */
    private void applyCreditCard(Map<String,String> map) {
        GartaliaHttpUtils.post(cordova.getActivity(), url, map, UserIdUtils.getInstence().getAccessToken(), new HttpInterface() {
            @Override
            public void success(String data) {
                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
            }

            @Override
            public void fail(String msg) {
                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));

            }
        });
    }

    /**
     * Fetches the user's family records with a signed post and decides from them whether to submit
     * an application. Its fields pass results from the background step to onPostExecute: errorCode
     * is set only on failure.
     */
    class getFamilyInfoTask extends AsyncTask {

        String userId;
        String result = null;
        String error = null;
        String errorCode = null;
        /**
         * Used for the application request in onPostExecute. It is separate from the TreeMap
         * declared locally in doInBackground.
         */
        Map<String, String> map = new HashMap<>();

        public getFamilyInfoTask(String userId) {
            this.userId = userId;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String url = "https://user.service.example/u/getMyFamilyInfo.do";
            // A TreeMap keeps the parameters in key order when they are handed to postSign
            // together with the current timestamp.
            Map<String, String> map = new TreeMap<>();
            map.put("userId", userId);

            try {
                result = GartaliaHttpUtils.postSign(url, map, DatetimeUtils.now().longValue());
            } catch (GartaliaHttpErrorException e) {
                // Server-side errors supply their own code and data. Any other exception gets the
                // fixed local code "wk_0001" with a network-error message.
                error = e.getData();
                errorCode = e.getCode();
            } catch (Exception e) {
                e.printStackTrace();
                error = "网络异常";
                errorCode = "wk_0001";
            }
            // Null when either catch ran; onPostExecute relies on errorCode, not on this value, to
            // detect failure.
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try {
                // Any failure from the background step ends with a plain OK reply, and the error
                // text is not forwarded.
                if (errorCode != null) {
                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                } else {
                    // A null or empty response body skips parsing and goes to the plain OK reply
                    // below.
                    if (!"".equals(o) && o != null) {
                        // The TypeToken carries the generic list type, so the JSON array is read
                        // as a list of DataBean entries.
                        List<FamilyInfoBean.DataBean> familyInfoList = (List<FamilyInfoBean.DataBean>) JsonUtils.readString((String) o, new TypeToken<List<FamilyInfoBean.DataBean>>() {
                        }.getType());
                        // If the list is empty or no entry matches below, a plain OK reply is
                        // sent.
                        boolean replied = false;
                        if (!"".equals(familyInfoList) && familyInfoList.size() > 0){
                            for (int i = 0; i < familyInfoList.size(); i++){
                                // Relation 1 with type 1 submits an application using that entry's
                                // card number. Relation 1 with type 2 and status 1 or 2 replies OK
                                // without submitting. The loop does not stop at a match, so each
                                // matching entry acts in list order.
                                if (familyInfoList.get(i).getRelationId() == 1 && familyInfoList.get(i).getType() == 1) {
                                    map.put("userId", userId);
                                    // A null card number here throws NullPointerException, which
                                    // the outer catch turns into a plain OK reply.
                                    map.put("idCardNo",familyInfoList.get(i).getCardNo().toUpperCase());
                                    map.put("source","1");
                                    applyCreditCard(map);
                                    replied = true;
                                }else if (familyInfoList.get(i).getRelationId() == 1 && familyInfoList.get(i).getType() == 2 && familyInfoList.get(i).getStatus() == 1) {
                                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                                    replied = true;
                                }else if (familyInfoList.get(i).getRelationId() == 1 && familyInfoList.get(i).getType() == 2 && familyInfoList.get(i).getStatus() == 2) {
                                    mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                                    replied = true;
                                }
                            }
                        }
                        // Covers an empty list and a list where no entry matched any of the three
                        // conditions.
                        if (!replied) {
                            mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                        }
                    }else {
                        mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    }
                }
            } catch (Exception e) {
                // Parse errors or cast failures also settle the callback with OK, so the
                // JavaScript side always gets a reply.
                e.printStackTrace();
                mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
            }
        }
    }
}
