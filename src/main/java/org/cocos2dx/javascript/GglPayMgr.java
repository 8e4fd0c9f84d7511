/*
 * Runs in-app purchases for the script layer and reports every outcome back to it as JSON through
 * ProjUtil.callJS. init must run first: it builds the shared static billingClient with this
 * instance passed to builder.c, then connects. purchase looks for the product in the list cached
 * by queryAllSkuDetais, falls back to a single-product query, then launches the billing flow.
 * Results arrive in onPurchasesUpdated, and completed purchases are consumed. Only after a
 * successful consume is paySdkCallback sent, carrying the static mOrderId. Failures go to
 * PaymentErrorCallback with numeric errCode values from 10 to 21.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The override onPurchasesUpdated is where response codes and Purchase lists from a launched
 * billing flow are handled.
 */
public class GglPayMgr implements l
{
   String _TAG = "RummySlot";
   private static GglPayMgr mInstace = null;
   private static c_2 billingClient;
  /**
   * Evaluated once, when the class is first loaded, so it holds whatever getContext returned then;
   * the cast fails at load time if that context is not an AppActivity.
   */
  public static AppActivity mContext =  (AppActivity) Cocos2dxActivity.getContext();
   /**
    * Null until a queryAllSkuDetais request succeeds; each success replaces it whole. purchase
    * reads it.
    */
   private static List<SkuDetails> mSkuDetailsList;
   /**
    * Written by querySkuDetais and compared inside its callback; a second query started before the
    * first answer overwrites it, so the first callback then matches against the newer id.
    */
   private static String mSkuId = "";
   /**
    * Overwritten by every purchase call and read only when a payment result is sent. A consume
    * finishing after a later purchase call reports the later id, and purchases consumed through
    * queryAndConsumePurchase carry the last id set, or "" if none.
    */
   private static String mOrderId = "";
   /**
    * Bound to the thread that first builds the singleton; the delayed consume retry runs there.
    */
   private Handler handler = new Handler();  //创建全局Handler

   //存连接服务返回的状态码，断开时为-1
   private static int mServiceDisconnectedCode = -1;

   /**
    * Lazily creates the single shared instance on the first call; every later call returns that
    * same object.
    */
   public static GglPayMgr getInstance()
   {
      if(null == mInstace)
      {
         mInstace = new GglPayMgr();
      }
      return mInstace;
   }

   /**
    * The three builder calls must come before builder.a(), which produces the client stored in the
    * static field. Calling purchase or a query before init would dereference a null billingClient.
    */
   public void init(){
      c_2.a builder = c_2.e(mContext);
      builder.b();
      builder.c(this);
      billingClient = builder.a();
      startConnectBillingService();
   }

   /**
    * 发送错误信息给js
    * @param errcode 错误码
    * @param error 错误信息
    */
   private void sendErrMsgInfoToJS(int errcode,String error){
      // code is the string "0" here, while a success payload uses result "1". For example, a
      // failed launch sends errCode 16 with the debug message.
      JSONObject data = new JSONObject();
      try {
         data.put("code","0");
         data.put("errCode",errcode);
         data.put("msg", error);
         ProjUtil.callJS("PaymentErrorCallback", data);
      } catch (JSONException e) {
      }
   }

   /**
    * Wraps the pid and price array under price_detail for queryAllSKUCallback; a JSON failure is
    * only printed.
    */
   private void  sendQueryDetailToJS(JSONArray array) {
      JSONObject data = new JSONObject();
      try {
         data.put("price_detail",array);
         ProjUtil.callJS("queryAllSKUCallback", data);
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   /**
    * 向js发送支付相关信息
    * @param pid 商品id
    * @param signature 购买token
    * @param message 购买原始数据
    */
   private void sendPayResultToJS(String pid,String signature,String message){
      JSONObject data = new JSONObject();

      try {
         // Sent only after a successful consume, once per product id of the purchase.
         data.put("result","1");
         data.put("signature",signature);
         data.put("pid", pid);
         data.put("message", message);
         data.put("orderid",mOrderId);
         ProjUtil.callJS("paySdkCallback", data);
      } catch (JSONException e) {
      }
   }

   /*
    * 启动Google 支付
    */
   private void launchBillingFlow(SkuDetails skuDetails)
   {
      // Params carry exactly one SkuDetails, and the flow is launched on mContext.
      f_2.a builder = f_2.a();
      builder.b(skuDetails);
      f_2 params = builder.a();
      g bResult = billingClient.d(mContext,params);
      int bResultCode = bResult.b();
      String bResultString = bResult.a();

      // 0 means the flow was started and the outcome will come later through onPurchasesUpdated.
      // Any other code is reported at once as errCode 16.
      if(bResultCode == 0) {
         Log.i(_TAG, "成功启动google支付");
      } else {
         Log.i(_TAG, "LaunchBillingFlow Fail,code=  "+bResultCode);
         Log.i(_TAG, "LaunchBillingFlow Fail,debugMessage=  "+bResultString);
         sendErrMsgInfoToJS(16, bResultString);
      }
   }


   @Override
   public void onPurchasesUpdated(g billingResult, List<Purchase> list) {
      Log.w(_TAG, "Billing.onPurchasesUpdated:  responseCode: " + billingResult.b());
      int responseCode = billingResult.b();
      String errMsg = billingResult.a();
      Log.w(_TAG, "onPurchasesUpdated: $responseCode $debugMessage");

      // Code 0 goes to per-purchase handling, 1 maps to errCode 18, 7 to 19 and 5 to 20 with the
      // client's message. Every other code is only logged, so the script side gets no callback for
      // it.
      switch (responseCode) {
         case 0: {
            // A null list under code 0 is reported as errCode 17 rather than treated as nothing
            // bought.
            if (list == null) {
               Log.w(_TAG, "onPurchasesUpdated: responseCode:"+responseCode+"  errMsg:null purchase list");
               sendErrMsgInfoToJS(17,"The purchase list is empty.");
            } else {

               Log.w(_TAG, "Billing.onPurchasesUpdated:  PurchaseList: " + list.toString());
               // Each purchase is handled on its own, so a list of two completed purchases
               // triggers two consume requests.
               for(Purchase purchase:list){
                  handlePurchase(purchase);
               }
            }
            break;
         }
         case 1: {
            Log.i(_TAG, "onPurchasesUpdated: responseCode:"+responseCode+"  errMsg:User canceled the purchase");
            sendErrMsgInfoToJS(18,"User canceled the purchase");
            break;
         }

         case 7: {
            Log.i(_TAG, "onPurchasesUpdated: responseCode:"+responseCode+"  errMsg:The user already owns this item");
            sendErrMsgInfoToJS(19,"The user already owns this item");
            break;
         }
         case 5: {
            Log.e(_TAG, "onPurchasesUpdated: responseCode:"+responseCode+"  errMsg:Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
            sendErrMsgInfoToJS(20,errMsg);
            break;
         }
      }

   }



   /**
    * A state value other than 1 or 2 matches neither branch and is left untouched.
    */
   private void handlePurchase(Purchase purchase)
   {
      /**
       * 已购买则消耗，待处理则只记录日志
       */
      if(purchase.c() == 1)
      {
         consumePuchase(purchase);
      }
      else if(purchase.c() == 2)
      {
         Log.i(_TAG, "Billing.handlePurchase:  Purchase pending,need to check");

      }
   }


   /** 确认购买 */
   private void acknowledgePurchase(Purchase  purchase)
   {

      // The params take purchase.d(), the same value later sent to the script as signature.
      a.a_2  builder = a.b();
      builder.b(purchase.d());
      a params = builder.a();

      // This listener only logs; neither success nor failure reaches the script.
      b_2 acknowledgePurchaseResponseListener = new b_2()
      {
        /**
         *
         * @param billingResult
         * 确认订单回调
         */
         @Override
         public void a(g billingResult)
         {
            if(billingResult.b() == 0) {
               Log.i(_TAG, "Acknowledge purchase success");
            } else {
               Log.i(_TAG, "Acknowledge purchase failed,code="+billingResult.b()+",\nerrorMsg="+billingResult.a());
            }
         }
      };

      billingClient.a(params, acknowledgePurchaseResponseListener);
   }


   private void consumePuchase(Purchase purchase)
   {

      // Consumption is keyed by purchase.d(), the same value reported as signature.
      h.a builder = h.b();
      builder.b(purchase.d());
      h params = builder.a();
      i consumeResponseListener = new i()
      {
         /**
          * 消耗品回调
          * @param billingResult 结果
          * @param purchaseToken 购买token
          */
         @Override
         public void a(g billingResult, String purchaseToken)
         {

            int responseCode = billingResult.b();
            String debugMessage = billingResult.a();
            if(billingResult.b() == 0){
               Log.w(_TAG, "onConsumeResponse,code=BillingResponseCode.OK   "+purchaseToken);
               // One paySdkCallback is sent per entry of purchase.b(), all with the same signature
               // and message. A purchase listing two ids produces two callbacks.
               List<String>  pids = purchase.b();
               for(String pid:pids){
                  sendPayResultToJS(pid,purchase.d(),purchase.a());
               }
            }else {
               Log.w(_TAG, "onConsumeResponse: responseCode:"+responseCode+"  debugMessage=="+billingResult.a());
               // Any consume failure is reported as errCode 21, including those that are retried.
               sendErrMsgInfoToJS(21,debugMessage);
               // Only a debug message containing this exact text schedules a retry. After 5000 ms
               // every owned purchase is re-queried and re-handled. Each new failure with the same
               // text schedules another retry, with no limit.
               if(billingResult.a().contains("Server error, please try again")){
                  handler.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        queryAndConsumePurchase();
                     }
                  }, 5000);   //延迟5秒
               }

            }
         }
      };

      billingClient.b(params, consumeResponseListener);

   }

   /**
    * 连接服务，断开时重连
    */
   private void startConnectBillingService()
   {
      // A connection is started only when c() is false. The disconnect callback a() calls this
      // method again directly, so reconnect attempts follow one another with no delay or cap.
      if(!billingClient.c())
      {
         billingClient.h(new e_2()
         {
            @Override
            public void a()
            {
               Log.w(_TAG, "Billing.startConnectBillingService:  DisConnected");
               mServiceDisconnectedCode = -1;
               //尝试重连
               startConnectBillingService();
            }
            @Override
            public void b(g billingResult)
            {
               // Stored whether or not it is 0; a non-zero connection result is only logged and
               // not sent to the script.
               mServiceDisconnectedCode = billingResult.b();
               Log.w(_TAG, "Billing.startConnectBillingService:  responseCode: " + billingResult.b());
               if(billingResult.b() == 0) {
                  Log.w(_TAG, "Billing.startConnectBillingService:  Connected");
               }

            }

         });
      }

   }

   /**
    * 发起购买，JsonData 含 Pid 和 OrderId
    */
   public void purchase(String JsonData){
      try
      {
         // Expected input looks like {"Pid":"coin_1","OrderId":"A1"}. If Pid is missing nothing
         // changes. If only OrderId is missing, the pid is read but mOrderId keeps its old value.
         // Either way only a stack trace is printed.
         JSONObject data = new JSONObject(JsonData);
         String strPid = data.getString("Pid");
         mOrderId  = data.getString("OrderId");
         boolean isFound = false;
         // A cached match launches the flow at once. A miss, or no cache yet, costs a one-product
         // query before launching.
         if(null!=mSkuDetailsList){
            for (SkuDetails skuDetails : mSkuDetailsList) {
               String curSkuId = skuDetails.b();
               if(strPid.equals(curSkuId)) {
                  isFound = true;
                  Log.w(_TAG, "Billing.curSkuDetails:  " + skuDetails.toString());
                  launchBillingFlow(skuDetails);
                  break;
               }
            }
            if(!isFound){
               querySkuDetais(strPid);
            }
         }else {
            querySkuDetais(strPid);
         }

      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   public void queryAllSkuDetais(String jsonData){
      // While c() is false it only starts connecting and returns, with no query and no script
      // callback; the caller has to ask again.
      if(!billingClient.c()) {
         startConnectBillingService();
         return;
      }
      try {
         JSONObject data = new JSONObject(jsonData);
         // Expects {"Pids":["a","b"]}; a missing key or non-string entry aborts before any
         // request.
         JSONArray arr = data.getJSONArray("Pids");
         List<String> pids = new ArrayList<>();
         for (int i=0;i<arr.length();i++)
         {
            pids.add(arr.getString(i));
         }

         n.a skuDetailsParams = n.c();
         skuDetailsParams.b(pids);
         skuDetailsParams.c("inapp");

         billingClient.g(skuDetailsParams.a(), new o()
         {
            @Override
            public void a(g billingResult, List<SkuDetails> list)
            {
               // A null result, and any non-zero code, ends the request silently with no script
               // callback.
               if (billingResult == null) {
                  return;
               }

               if(billingResult.b() == 0) {
                  //如果请求成功
                 mSkuDetailsList= list;
                  if(mSkuDetailsList != null) {
                     JSONArray array = new JSONArray();
                     for (SkuDetails skuDetails : mSkuDetailsList) {
                        String curpid = skuDetails.b();
                        String curPrice = skuDetails.a();
                        JSONObject data = new JSONObject();
                        try {
                           data.put("pid",curpid);
                           data.put("price",curPrice);
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }
                        // The entry is appended even if a put failed, so it may lack pid or price.
                        array.put(data);
                     }
                     sendQueryDetailToJS(array);
                  }
               }
            }
         });

      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * 查询商品的细节
    */
   private void querySkuDetais(String strPid) {
      Log.w(_TAG, "querySkuDetais: skuId="+strPid);
      // Reports errCode 10 and starts reconnecting, but the purchase itself is not retried.
      if(!billingClient.c()) {
         Log.w(_TAG, "querySkuDetais: ConnectBillingService:  DisConnected");
         sendErrMsgInfoToJS(10,"Billing service DisConnected");
         startConnectBillingService();
         return;
      }
      mSkuId = strPid;
      List<String> Pids = new ArrayList<>();
      Pids.add(mSkuId);

      n.a skuDetailsParams = n.c();
      skuDetailsParams.b(Pids);
      skuDetailsParams.c("inapp");

      billingClient.g(skuDetailsParams.a(), new o()
      {
         @Override
         public void a(g billingResult, List<SkuDetails> list)
         {
           if (billingResult == null) {
              Log.w(_TAG, "onSkuDetailsResponse: null BillingResult");
              sendErrMsgInfoToJS(11,"BillingResult is null");
              return;
           }

            int responseCode = billingResult.b();
            String debugMessage = billingResult.a();
           // Codes -1 and 2 to 6 map to errCode 13. A null list or no matching id maps to 12, code
           // 1 to 14, and any other code to 15.
           switch (responseCode) {
              case -1:
              case 2:
              case 3:
              case 4:
              case 5:
              case 6: {
                 Log.e(_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                 sendErrMsgInfoToJS(13,debugMessage);
                 break;
              }
              case 0: {
                 Log.w(_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);

                 if (list == null) {
                    Log.w(_TAG, "onSkuDetailsResponse: null SkuDetails list");
                    sendErrMsgInfoToJS(12,"SkuDetails list is null");
                 } else {

                    boolean isFound = false;
                    // The loop does not break, so a list holding the same id twice launches the
                    // flow twice.
                    for (SkuDetails skuDetails : list) {
                       String curPid = skuDetails.b();
                       if (mSkuId.equals(curPid)) {
                          isFound = true;
                          Log.w(_TAG, "Billing.curSkuDetails:  " + skuDetails.toString());
                          //开启GoogleBilling支付流程 launchBillingFlow
                          launchBillingFlow(skuDetails);
                       }
                    }
                    if(!isFound) {
                       sendErrMsgInfoToJS(12,"SkuDetails list size is 0");
                    }
                 }
                 break;
              }

              case 1: {
                 Log.i(_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                 sendErrMsgInfoToJS(14,debugMessage);
                 break;
              }

              default: {
                 Log.w(_TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                 sendErrMsgInfoToJS(15,debugMessage);
                 break;
              }
           }
         }
      });
   }

   /**
    * 查询和消耗购买
    */
   public void queryAndConsumePurchase(){
      // Returns silently while c() is false; nothing is queued for later.
      if(!billingClient.c()) {
         return;
      }
      m.a queryParams = m.a();
      queryParams.b("inapp");
      billingClient.f(queryParams.a(), new k(){
         @Override
         public void a(g billingResult, List<Purchase> list) {
            // Every returned purchase goes through handlePurchase. State-1 purchases are consumed
            // and reported with whatever mOrderId currently holds, and the result code is not
            // checked first.
            for(Purchase purchase : list)
               handlePurchase(purchase);
         }
      });
   }
}
