/*
 * Lets the user pick an upgraded room for a reservation and returns the chosen room data to the
 * calling activity. onCreate reads the reservation fields from intent extras, and loadList sends
 * them to the search service. When the response arrives, inti parses the result sets and fills
 * JObjArray with a default choice for each set, and displayData lists the options of the first
 * set. Row taps reach onClickEvent, which replaces that set's choice. A CHANGE_ROOM tap runs
 * loadFinalRoomSelected and loadRowDetail to turn every choice into full room JSON, then finishes
 * with RESULT_OK.
 */
package com.fennodex.reservations.modify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennodex.BaseActivity;
import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.ClickEventListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.tabdetail.resultset.ResultSetItem;
import com.fennodex.tabdetail.resultset.ResultSetListAdapter;
import com.fennodex.tabdetail.resultset.ResultSetListItem;
import com.fennodex.tabdetail.resultset.ResultSetListView;
import com.fennodex.tabdetail.resultset.ResultSetNames;
import com.fennodex.tabdetail.resultset.ResultSetTextAdaptor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeRoom extends BaseActivity implements View.OnClickListener, TitleViewListener, ClickEventListener {
    /**
     * Holds one choice per result set, with roomNumber, selectedRow, RoomtypeId, RateCode and
     * RateId. The list index always equals roomNumber, because inti adds at index i and
     * onClickEvent removes and re-adds at the same index.
     */
    private ArrayList<JSONObject> JObjArray = new ArrayList<JSONObject>();
    /**
     * Stays null until a response has been parsed. onClick checks it, so CHANGE_ROOM does nothing
     * before the options have loaded.
     */
    private JSONArray  ResultSetArray;
    private JSONArray hotelsArr;
    private LayoutInflater _inflater;
    private ResultSetListView _list;
    private ResultSetListAdapter _dataAdapter;
    /**
     * Response JSON, read through the static HttpClient.getJsonObject() in the download callback.
     */
    protected JSONObject Jsonresult;
    private int width, height;

    private TitleView titleview;
    private JSONObject data;
    private String ReservationRoomId ;
    private String ChannelUpgradeRoomId ;
    private String checkInString,checkOutString,reservationPMSno, propertyId="";
    private JSONArray extrasAdded;
    /**
     * Rebuilt from empty on each loadFinalRoomSelected call and filled by loadRowDetail.
     */
    private JSONArray finalRoomsData;
    private Fragment newFragment;
    private LinearLayout CHANGE_ROOM;
    /**
     * Defaults to 20.0f when the intent has no "PropertyVat" extra.
     */
    private float propertyVat;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // The theme is set before setContentView so it applies to the inflated layout. On a tablet
        // the activity is sized as a window 80 px shorter than the screen, for example 720 px tall
        // on an 800 px screen.
        if(Common.isTablet()){
            this.setTheme(R.style.Theme_CustomTranslucent);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int ht = size.y;
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ht - 80);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }else{
            this.setTheme(R.style.AppTheme);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        }

        setContentView(R.layout.room_upgrade_activity);
        CHANGE_ROOM = (LinearLayout) findViewById(R.id.CHANGE_ROOM);
        CHANGE_ROOM.setOnClickListener(this);
        // A failed parse is only printed and leaves data null. loadList then fails inside its own
        // catch, and no request is sent.
        try {
            data =new JSONObject(getIntent().getStringExtra("Data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reservationPMSno = getIntent().getStringExtra("reservationPMSno");
        ReservationRoomId  = getIntent().getStringExtra("ReservationRoomId");
        ChannelUpgradeRoomId  = getIntent().getStringExtra("ChannelUpgradeRoomId");
        propertyId  = getIntent().getStringExtra("PropertyId");
        propertyVat  = getIntent().getFloatExtra("PropertyVat",(float)20.0);
        checkInString = getIntent().getStringExtra("CheckInString");
        checkOutString = getIntent().getStringExtra("CheckOutString");
        // The added extras arrive as a JSON array string. loadRowDetail copies those with
        // non-included dates into each matched room.
        try {
            extrasAdded = new JSONArray(getIntent().getStringExtra("extrasAdded"));
            Log.e("extrasAdded", extrasAdded.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The window layout is set again after setContentView so that the tablet size still holds
        // once the content view exists.
        if(Common.isTablet()){
            // Tablets get the close button on the right, and phones get the back button on the
            // left.
            setTitleBar(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
            Point size = Common.getScreenSize(this);
            int ht = size.y;
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ht - 80);


        }else{
            setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        }

        _inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        Point size = Common.getScreenSize(this);
        width = size.x;
        height = size.y;
        // Runs only after every extra has been read, since the request body is built from these
        // fields.
        loadList();
    }
    @Override
    public void onClick(View view) {

        // Sends back the raw choices and result sets in the "OrderDetail" bundle, together with
        // the built room JSON as a string under "FinalRoomData".
        if(view.equals(CHANGE_ROOM) && ResultSetArray != null){
            /*
             * PUT ADDITIONAL DATA
             */
            Bundle bundles=new Bundle();
            bundles.putString("ResultJObjArray", JObjArray.toString());
            bundles.putString("ResultSet",ResultSetArray.toString());
            bundles.putString("CheckInString", checkInString);
            bundles.putString("CheckOutString", checkOutString);
            Intent returnIntent = new Intent();
            /*
             * PUT BUNDLES
             */
            returnIntent.putExtra("OrderDetail",bundles);
            returnIntent.putExtra("FinalRoomData",loadFinalRoomSelected().toString());
            setResult(RESULT_OK, returnIntent);
            finish();
        }

    }

    /**
     * Each choice is resolved by its RateId, not its RateCode. A JSONException skips only that
     * entry, and the remaining entries are still processed. Rooms are appended in the order of the
     * result sets.
     */
    private JSONArray loadFinalRoomSelected(){
        finalRoomsData = new JSONArray();
        int len = JObjArray.size();
        for (int i = 0; i < len; i++) {
            JSONObject Jobj;
            try {
                Jobj = JObjArray.get(i);
                int roomNumber=Jobj.getInt("roomNumber");
                String roomId=Jobj.getString("RoomtypeId");
                String RateCode = Jobj.getString("RateId");
                loadRowDetail(roomNumber,roomId,RateCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return finalRoomsData;
    }

    /**
     * Scans every rate of result set roomNumber, and every room inside each rate, for pairs where
     * RoomId equals roomtypeId and RateId equals rateCode, ignoring case. One object is appended
     * to finalRoomsData per matching pair, so no match adds nothing and several matches add
     * several.
     */
    private void loadRowDetail(int roomNumber,String roomtypeId,String rateCode) throws JSONException {
        JSONObject resultsetObj =  ResultSetArray.getJSONObject(roomNumber);
        // Rates, RoomRates and the nested extras and prices are stored as strings holding JSON, so
        // each one is parsed again here.
        JSONArray rates = new JSONArray(resultsetObj.getString("Rates"));
        int rateCount=rates.length();
        /*
         * OUTER LOOP FOR RATES
         */
        for(int j=0;j<rateCount;j++){
            JSONObject jobjRateSet = rates.getJSONObject(j);
            String currentrateCode = jobjRateSet.getString("RateId");
            JSONArray RoomRatesArray = new JSONArray(jobjRateSet.getString("RoomRates"));
            /*
             * INNER LOOP FOR ROOMS WITHIN A RATE
             */
            for(int i=0;i<RoomRatesArray.length();i++){
                JSONObject RoomRatesObject = RoomRatesArray.getJSONObject(i);
                String RoomId = RoomRatesObject.getString("RoomId");
                String cancelPolicyId = RoomRatesObject.getString("CancelPolicyId");
                if((RoomId.equalsIgnoreCase(roomtypeId))&&(currentrateCode.equalsIgnoreCase(rateCode))){
                    /*
                     * AFTER RATE AND ROOM MATCH DATA LOAD FOR BUNDLE
                     */
                    Float roomcostbeforetax= Float.parseFloat(RoomRatesObject.getString("TotalCost"));
                    // The after-tax cost is the same value as the before-tax TotalCost. Both are
                    // later stored as strings, such as "120.5".
                    Float roomcostaftertax=roomcostbeforetax;
                    Integer.parseInt(resultsetObj.getString("Adult"));
                    Integer.parseInt(resultsetObj.getString("Child"));
                    JSONObject finalObj = new JSONObject();
                    finalObj.put("adult",resultsetObj.getString("Adult"));
                    finalObj.put("child", resultsetObj.getString("Child"));
                    finalObj.put("cancelPolicyId", cancelPolicyId);
                    finalObj.put("infant", resultsetObj.getString("Infants"));
                    finalObj.put("ratecode", jobjRateSet.getString("RateId"));
                    finalObj.put("RateId", jobjRateSet.getString("RateId"));
                    finalObj.put("ratename", jobjRateSet.getString("RateName"));
                    finalObj.put("roomtypename", RoomRatesObject.getString("RoomName"));
                    finalObj.put("RoomId", RoomRatesObject.getString("RoomId"));
                    /*
                     * DAILY EXTRAS HANDEL
                     * Set Addons Data For rooms
                     */
                    JSONArray ModifiedailyExtra = new JSONArray(RoomRatesObject.getString("DailyExtras"));
                    JSONArray dailyextras = new JSONArray();
                    /*
                     *
                     *  INCLUDED DAILY EXTRAS
                     *
                     */
                    for(int l=0;l<ModifiedailyExtra.length();l++){
                        JSONObject modiObj = ModifiedailyExtra.getJSONObject(l);
                        JSONObject obj = new JSONObject();
                        JSONArray ExtraDatesArray = new JSONArray(modiObj.getString("ExtrasDate"));
                        int dateslen = ExtraDatesArray.length();
                        JSONArray modifiedDatesArray = new JSONArray();
                        int totalQuantity=0;
                        for(int k=0;k<dateslen;k++){
                            JSONObject datesobj = new JSONObject();
                            JSONObject objDatesExtra = ExtraDatesArray.getJSONObject(k);
                            datesobj.put("Date",objDatesExtra.getString("extrasDate"));
                            datesobj.put("Quantity","1");
                            datesobj.put("PerUnitPrice","0");
                            datesobj.put("IsAlreadyIncluded","1");
                            totalQuantity++;
                            modifiedDatesArray.put(datesobj);
                        }
                        obj.put("daliyextrasdateList",modifiedDatesArray);
                        obj.put("ExtrasName",modiObj.getString("Name"));
                        obj.put("TotalPrice","0");
                        obj.put("ExtrasId",modiObj.getString("DaliyExtraItemId"));
                        obj.put("IncludeDate","1");
                        obj.put("IncludeQuantity","1");
                        obj.put("TotalQuantity",totalQuantity);
                        dailyextras.put(obj);
                    }
                    /*
                     *
                     *  CUSTOM DAILY EXTRAS
                     *
                     */
                    for(int k=0;k<extrasAdded.length();k++){

                        JSONObject allreadyAddedObj = extrasAdded.getJSONObject(k);
                        JSONObject obj = new JSONObject();
                        JSONArray ExtraDatesArray = new JSONArray(allreadyAddedObj.getString("finalArrayList"));
                        int dateslen = ExtraDatesArray.length();
                        JSONArray modifiedDatesArray = new JSONArray();
                        for(int l=0;l<dateslen;l++){
                            JSONObject datesobj = new JSONObject();
                            JSONObject objDatesExtra = ExtraDatesArray.getJSONObject(l);
                            datesobj.put("Date",objDatesExtra.getString("Date"));
                            datesobj.put("Quantity",objDatesExtra.getString("Quantity"));
                            datesobj.put("PerUnitPrice",objDatesExtra.getString("PerUnitPrice"));
                            String isincluded = objDatesExtra.getString("IsAlreadyIncluded");
                            datesobj.put("IsAlreadyIncluded",isincluded);
                            if(isincluded.equalsIgnoreCase("0")){
                                modifiedDatesArray.put(datesobj);
                            }

                        }
                        obj.put("daliyextrasdateList",modifiedDatesArray);
                        obj.put("ExtrasName",allreadyAddedObj.getString("addOn_text"));
                        obj.put("TotalPrice",allreadyAddedObj.getString("TotalPrice"));
                        obj.put("ExtrasId",allreadyAddedObj.getString("addOn_Id"));
                        String includedQuantity= allreadyAddedObj.getString("includequantity");
                        String includeDate = allreadyAddedObj.getString("includedate");
                        obj.put("IncludeDate",includeDate);
                        obj.put("IncludeQuantity",includedQuantity);
                        obj.put("TotalQuantity",allreadyAddedObj.getString("TotalQuantity"));
                        if(modifiedDatesArray.length()>0){
                            dailyextras.put(obj);
                        }
                    }
                    Log.e("final Addon in the room", dailyextras.toString());
                    finalObj.put("DailyExtras", dailyextras);
                    finalObj.put("extrachildcost",RoomRatesObject.getString("ExtraChildCost"));
                    finalObj.put("extraadultcost",RoomRatesObject.getString("ExtraAdultCost"));
                    finalObj.put("roomcostbeforetax",roomcostbeforetax +"");
                    finalObj.put("roomcostaftertax",roomcostaftertax+"");
                    /*
                     * For MOdification
                     */
                    JSONArray ModifiedailyPrice = new JSONArray(RoomRatesObject.getString("DailyPrices"));
                    JSONArray PriceArryDaily = new JSONArray();
                    for(int k=0;k<ModifiedailyPrice.length();k++){
                        JSONObject modiObj = ModifiedailyPrice.getJSONObject(k);
                        JSONObject obj = new JSONObject();
                        float AmountBeforeTax = Float.parseFloat((modiObj.getString("Price")));
                        float AmountAfterTax = AmountBeforeTax;
                        obj.put("AmountBeforeTax",AmountBeforeTax);
                        obj.put("AmountAfterTax",AmountAfterTax);
                        obj.put("Date",modiObj.getString("Date"));
                        PriceArryDaily.put(obj);
                    }
                    finalObj.put("PriceArryDaily",PriceArryDaily.toString());

                    finalObj.put("cancelationpolicytext", RoomRatesObject.getString("CancelationPolicy"));
                    finalObj.put("ExtrasIncluded",jobjRateSet.getString("ExtrasIncluded"));
                    finalObj.put("ReservationPMSno",reservationPMSno);
                    finalObj.put("ReservationRoomId",ReservationRoomId);
                    finalRoomsData.put(finalObj);

                }
            }


        }

    }
    /**
     * SET TITLE VIEW
     * @param titlevisi
     * @param leftbtnvisi
     * @param rightbtnvisi
     */
    private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi){
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
        String l = getResources().getString(R.string.back);
        String r = getResources().getString(R.string.close);
        String t= "Upgrade Room";
        titleview =new TitleView(this);
        titleview.settitleview(t,titlevisi,l, leftbtnvisi, r, rightbtnvisi);
        header.addView(titleview.getview());

    }

    /**
     * MapHotelIds and PropertyId both carry propertyId, and customerCode is always "0". ResultSets
     * is parsed so that it is sent as an array, not a string. Any exception, such as a missing key
     * in data, is only printed, and no request is made.
     */
    private void loadList() {

        try {

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("CheckIn", checkInString);
            jsonObj.put("RoomSequenceNo", data.getString("RoomSequenceNo"));
            jsonObj.put("DifferencePriceFrom", data.getString("DifferencePriceFrom"));

            jsonObj.put("CheckOut", checkOutString);
            jsonObj.put("LanguageId", data.getString("LanguageId"));
            jsonObj.put("Tag", data.getString("Tag"));
            jsonObj.put("IsOnMap", data.getString("IsOnMap"));
            jsonObj.put("OfferPackageId", data.getString("OfferPackageId"));
            jsonObj.put("typeId", data.getString("typeId"));
            jsonObj.put("customerCode", "0");
            jsonObj.put("PromoCode", data.getString("PromoCode"));
            jsonObj.put("ChannelId", data.getString("ChannelId"));
            jsonObj.put("MapHotelIds", propertyId);
            jsonObj.put("ChannelUpgradeRoomId",ChannelUpgradeRoomId);
            jsonObj.put("ResultSets", new JSONArray(data.getString("ResultSets")));
            jsonObj.put("PropertyId",propertyId);
            Log.e("OBJ", jsonObj.toString());


            HttpClient client=new HttpClient(Common.SearchService+"GetSearchHotel",UpgradeRoom.this,jsonObj, Common.serviceAuthorisationKey);
            client.setListener(new AsyncDownloadComplete () {

                @Override
                public void Complete() {
                    Jsonresult=HttpClient.getJsonObject();
                    // A null response leaves the screen empty.
                    if(Jsonresult!=null){
                        Log.e("Upgraded Room Options", Jsonresult.toString());
                        inti();
                        /*
                         * SET VIEW OF UPGRADE ROOM WITH SELECTED
                         */
                        if(!JObjArray.isEmpty()){
                            JSONObject jobj=JObjArray.get(0);
                            try {
                                String selectedRow = jobj.getString("selectedRow");
                                String RoomtypeId = jobj.getString("RoomtypeId");
                                String RateCode = jobj.getString("RateCode");
                                displayData(0, ResultSetArray, selectedRow, RoomtypeId, RateCode);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * For each result set, the first row from ResultSetNames becomes the default choice. If any
     * set yields no rows, an error dialog opens and the loop stops, keeping the choices already
     * added for earlier sets.
     */
    private void inti() {
        String ResultSetStr;

        try {
            ResultSetStr = Jsonresult.getString("ResultSets");
            ResultSetArray = new JSONArray(ResultSetStr);
            String hotels = Jsonresult.getString("Hotels");
            hotelsArr = new JSONArray(hotels);
            // Throws a JSONException, which is caught, when the Hotels array is empty.
            hotelsArr.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(ResultSetArray.length() != 0){
            _list = (ResultSetListView) findViewById(R.id.resultset_list);
            int len = ResultSetArray.length();
            for (int i = 0; i < len; i++) {
                ArrayList<ResultSetListItem> dataRows = null;
                try {
                    dataRows = ResultSetNames.getallResultSet(true, ResultSetArray, i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(dataRows.size() == 0){
                    errorDialog("Sorry, No data available for you Search!!!");
                    return ;
                }
                ResultSetItem data = (ResultSetItem) dataRows.get(0).item;
                JSONObject Jobj = new JSONObject();
                try {
                    Jobj.put("roomNumber",i);
                    Jobj.put("selectedRow", "no");
                    Jobj.put("RoomtypeId", data.getroomId());
                    Jobj.put("RateCode", data.getrateCode());
                    Jobj.put("RateId", data.getrateId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JObjArray.add(i, Jobj);
            }

        }
    }
    /**
     * OK closes both the dialog and this activity, while Cancel closes only the dialog.
     */
    private void errorDialog(String string) {
        CustomDialog customdialog = new CustomDialog(this);
        customdialog.dialogSingleButton(string);
        customdialog.setCustomListner(new DialogListener() {
            public void onDialogOK(CustomDialog dialog)
            {
                dialog.dismiss();
                UpgradeRoom.this.finish();

            }

            public void onDialogCancel(final CustomDialog dialog)
            {
                dialog.dismiss();
            }

        });

        customdialog.show();

    }
    /**
     * The adapter gets the selected row, set index, room type and rate code so it can mark the
     * current choice. Row taps reach onClickEvent through setClickEvent, since the listener passed
     * in here does nothing.
     */
    private void displayData(int roomNumber, JSONArray resultSet, String selectedRow,String roomtypeId,String RateCode) {
        ArrayList<ResultSetListItem> dataRows = null;
        try {
            dataRows = ResultSetNames.getallResultSet(true,resultSet,roomNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResultSetTextAdaptor arrayAdapter = new ResultSetTextAdaptor(this,dataRows,false,false,true,R.drawable.list_selector, R.layout.resultsetlistrow,selectedRow,roomNumber,roomtypeId,RateCode,new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        arrayAdapter.setClickEvent(this);
        _dataAdapter = new ResultSetListAdapter(_inflater, arrayAdapter);
        _list.setAdapter(_dataAdapter);
        _dataAdapter.notifyDataSetChanged();
    }

    public void onResume() {
        super.onResume();
        // Attached here rather than in onCreate, so the title buttons reach this activity on every
        // resume.
        titleview.setTitleListner(this);
    }
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both title buttons finish without calling setResult, so the caller receives RESULT_CANCELED
     * and no room data.
     */
    @Override
    public void onLeftBtnClick(View view) {
        finish();
    }
    @Override
    public void onRightBtnClick(View view) {
        finish();
    }


    @Override
    public void onClickEvent(View view, Bundle args) {
        String selectedRow = args.getString("selectedRow");
        int roomNumber = args.getInt("roomNumber");
        String roomId = args.getString("roomId");
        String RateCode = args.getString("RateCode");
        String RateId = args.getString("RateId");
        args.getString("IncludedExtra");
        args.getString("DailyPrices");
        args.getString("DailyExtra");
        args.getString("CancelationPolicy");
        args.getString("Adult");
        args.getString("Child");
        args.getString("Infants");
        args.getString("Name");
        // Removing and then re-adding at roomNumber keeps the list aligned with the result-set
        // indexes. roomNumber must be an index inti already filled.
        JObjArray.remove(roomNumber);
        JSONObject Jobj = new JSONObject();
        try {
            Jobj.put("roomNumber",roomNumber);
            Jobj.put("selectedRow", selectedRow);
            Jobj.put("RoomtypeId", roomId);
            Jobj.put("RateCode", RateCode);
            Jobj.put("RateId", RateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JObjArray.add(roomNumber,Jobj);
    }

}
