package net.gartalia.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvio.main.R;

import java.util.List;

import net.gartalia.bean.TVBean;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Lists card numbers. Every bind starts its own SOAP lookup for that card.
 */
public class TVAdapter extends RecyclerView.Adapter<TVAdapter.MyHoder> {

    private Context context;
    private List<TVBean.BindListBean> list;
    private OnClickLister onClickLister;

    public TVAdapter(Context context, List<TVBean.BindListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnClickLister onClickLister) {
        this.onClickLister = onClickLister;
    }

    @Override
    public TVAdapter.MyHoder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TVAdapter.MyHoder(LayoutInflater.from(context).inflate(R.layout.item_my_tv_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHoder hoder, int i) {
        hoder.idCard.setText(list.get(i).getCard());
        // The task keeps a reference to this TextView, not to the position. If the holder is
        // recycled before the reply arrives, the same TextView may be showing a different card by
        // then, so the TextView is tagged with its current card and replies for other cards are dropped.
        hoder.address.setTag(list.get(i).getCard());
        new getAddressTask(list.get(i).getCard(), hoder.address).execute();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    protected class MyHoder extends RecyclerView.ViewHolder {
        TextView idCard, address;
        RelativeLayout relativeLayout;

        public MyHoder(@NonNull View itemView) {
            super(itemView);
            idCard = (TextView) itemView.findViewById(R.id.text_tv_card);
            address = (TextView) itemView.findViewById(R.id.text_tv_address);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.box_relative_Layout);
        }
    }

    public interface OnClickLister {
        void OnItemLister(View view, int pos);
    }

    //获取地址
    class getAddressTask extends AsyncTask<Void, Integer, Boolean> {
        String cardNo;
        TextView address;
        Object result;

        public getAddressTask(String cardNo, TextView address) {
            this.cardNo = cardNo;
            this.address = address;
        }

        /**
         * This always returns null, and the reply is passed on through the result field instead.
         * If the call throws, result stays null and onPostExecute shows the failure text.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                result = getInformation(cardNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (cardNo == null ? address.getTag() != null : !cardNo.equals(address.getTag())) {
                return;
            }
            try {
                // The reply is parsed as JSON. If "code" or "msg" is missing, or the text is not
                // JSON, parsing throws and the failure text is written. An empty or missing reply
                // also writes the failure text.
                if (!"".equals(result) && result != null) {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("00".equals(code)) {
                        Log.i("支付", msg);
                        address.setText(msg);
                    } else if ("9999".equals(code)) {

                    }
                } else {
                    address.setText("地址获取失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                address.setText("地址获取失败");
            }
        }
    }

    //支付地址
    public static final String URL_PAY = "https://pay.example/catv/wsForEx2Oss/Ex2OssTest.asmx";
    // 命名空间
    public static final String NAMESPACE = "https://ws.example/wsForEx2Oss/Ex2OssTest";
    // 调用的方法名称
    public static final String METHOD_NAME = "ProductQuery";
    // SOAPACTION
    public static final String SOAP_ACTION = "https://ws.example/wsForEx2Oss/Ex2OssTest/ProductQuery";

    /**
     * Makes a blocking network call, so it must stay off the main thread, as it does when called
     * from doInBackground. It sends the card as iCardNo in a SOAP 1.1 request and returns null on
     * any error.
     */
    private Object getInformation(String userCard) {
        SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
        rpc.addProperty("iCardNo",userCard);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(rpc);
        // Makes ksoap2 shape the request in the form ASP.NET web services expect.
        envelope.dotNet = true;
        try {
            HttpTransportSE ht = new HttpTransportSE(URL_PAY);
            // 调用WebService
            ht.call(SOAP_ACTION, envelope);
            // 获取返回的数据
            return envelope.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
