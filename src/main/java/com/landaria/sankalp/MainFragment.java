/*
 * Shows a dashboard screen with a greeting, the user's photo, the current date and time, and two
 * sideways lists of notifications and events fetched from a web backend. onCreateView reads the
 * stored user id and starts a chain of Volley requests in a fixed order: notifications, then
 * events, then profile. Each stage starts the next only after its reply parses and reports
 * success, so a failure at one stage stops the later ones. A single progress-dialog field is
 * shared by all requests and is reassigned whenever a loader opens. Taps post the user id to fetch
 * selfie attendance, or switch to the notification or event screens, and onActivityResult turns a
 * QR-scan reply into a link opened in a browser.
 */
package com.landaria.sankalp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.landaria.sankalp.LocationUtil.MyApplication;
import com.landaria.sankalp.activity.SelfieAttendance;
import com.landaria.sankalp.fragment.EventsFragmet;
import com.landaria.sankalp.fragment.NotificationFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields carry state between the network callbacks: userid feeds every POST, the notification
 * and event lists are rebuilt before each adapter is made, and pDialog points at whichever loader
 * opened last.
 */
public class MainFragment extends Fragment{
    private final String LOGTAG = "QRCScanner-MainFragment";
    /**
     * onActivityResult checks for this request code to recognise a QR-scanner reply; a RESULT_OK
     * reply with any other code is ignored.
     */
    private static final int REQUEST_CODE_QR_SCAN = 101;
    Dialog questionDialog;

    ImageView noifys,events;

    String ctype;
    EditText monthyear;
    ImageView images,imgTypeInspectionClose;

    TextView uname,username,date;

    String tradeid;
    ArrayList<String> tradeName;

    private int mYear, mMonth, mDay;
    static final int DATE_DIALOG_ID = 1;
    TextView uid;
    LinearLayout selfie_capture;
    NotificationAdapter adapter;

    ProgressDialog pDialog;
    ArrayList<String>  message_notification;
    String user_name;
    String userphoto;
    ArrayList<String> date_notification;
    SharedPreferences pref,pref1,pref2;
    /**
     * Read once in onCreateView and sent as the "userid" form field by the selfie, events and
     * profile requests.
     */
    String userid;
    ListView list_name;
    /**
     * Holds the last "profile" object from a successful profile reply, and stays null until that
     * reply arrives.
     */
    public JSONObject profile;
    RecyclerView notificationList;
    RecyclerView eventList;
    ListView listView;
    EventAdapters eventAdapter;

    ArrayList<String> title,eventTitle,eventStart,eventEnd,eventCreated;

    ViewPager viewPager;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; this one
     * only allocates the title list.
     */
    public MainFragment() {

        title=new ArrayList<String>();
    }
    /**
     * Builds the dashboard view and starts the data chain. The taps below replace this fragment
     * and add it to the back stack, so its view is destroyed and this method runs again when the
     * user returns, which reloads all three stages.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.newdashboard_sankalp, null);
        images=rootView.findViewById(R.id.images);
        username=rootView.findViewById(R.id.username);

        monthyear = rootView.findViewById(R.id.et_datePicker);
        selfie_capture=rootView.findViewById(R.id.selfiecamera);

        monthyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        date=rootView.findViewById(R.id.date);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);

        pref=getActivity().getSharedPreferences("user_details", Context.MODE_PRIVATE);

        // The id is read only when both "regno" and "dob" are stored; otherwise userid keeps its
        // prior value, which is null on a fresh instance.
        if (pref.contains("regno")&&pref.contains("dob")) {
            userid = pref.getString("regno", null);
        }

        Calendar calendar = Calendar.getInstance();
        // The pattern gives the short weekday, the full month name, a two-digit day, a comma, the
        // year, then 12-hour time with an AM/PM marker, in the device's default locale; it is set
        // once, so the shown time does not update.
        SimpleDateFormat displayFormat = new SimpleDateFormat("E MMMM dd,yyyy hh:mm a");
        date.setText(displayFormat.format(new Date()));

        selfie_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap opens a new loader and sends a fresh request; the modal loader cannot
                // be dismissed by the user, so it blocks further taps until a reply or error
                // arrives.
                getselfieattendance();


            }
        });
        noifys=rootView.findViewById(R.id.notify);
        events=rootView.findViewById(R.id.eventss);


        noifys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // replace swaps this dashboard out of frameContent and addToBackStack(null) lets
                // Back return to it; the tag "notification" lets the new fragment be found by tag.
                NotificationFragment nextFrag= new NotificationFragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frameContent, nextFrag, "notification")
                        .addToBackStack(null)
                        .commit();

            }
        });
        events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the notification tap, with the tag "events".
                EventsFragmet nextFrag= new EventsFragmet();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frameContent, nextFrag, "events")
                        .addToBackStack(null)
                        .commit();

            }
        });



        notificationList=rootView.findViewById(R.id.rc);
        eventList=rootView.findViewById(R.id.rc1);

        // Both lists scroll sideways; their adapters are attached only later, when each reply
        // arrives.
        notificationList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        eventList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // The view is returned before any reply, so both lists start empty and the greeting keeps
        // its layout text until the profile stage succeeds.
        loadnotify();
        return rootView;

    }

    /**
     * Posts the stored user id to the attendance endpoint; any reply that parses as JSON with an
     * httpStatus hands the full reply text to SelfieAttendance under the "response" extra.
     */
    private void getselfieattendance()
    {
        displayLoader();
        String url="https://www.portal.example/staging/app/view_gpsattendance.php";

        try {


            StringRequest request = new StringRequest(Request.Method.POST,url, new Response.Listener<String > () {
                @Override
                public void onResponse(String  response) {

                    Log.e("response",""+response);
                    try {
                        // Parsing json object response
                        JSONObject json=new JSONObject(response);


                        // Both branches launch the same activity with the raw reply, so
                        // SelfieAttendance receives error replies too. On status 200 a missing
                        // "result" object throws JSONException: nothing is launched and the
                        // loader closes.
                        if(json.getInt("httpStatus")==200)
                        {
                            JSONObject result=json.getJSONObject("result");


                            Intent selfie=new Intent(getActivity(),SelfieAttendance.class);
                            selfie.putExtra("response",response);
                            startActivity(selfie);
                            pDialog.cancel();

                        }
                        else{

                            Intent selfie=new Intent(getActivity(),SelfieAttendance.class);
                            selfie.putExtra("response",response);
                            startActivity(selfie);
                            pDialog.cancel();

                        }




                    } catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.cancel();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    pDialog.cancel();

                    // A network or HTTP failure closes the loader and shows a fixed message; the
                    // toast uses the application-wide instance, so it does not need this fragment
                    // to be attached.
                    Toast.makeText(MyApplication.getInstance(),"Your Network connection slow..Please try again.. ",Toast.LENGTH_LONG).show();
                }
            })
            {

                // Volley sends the map from getParams as a form-encoded POST body, and this
                // content type matches that encoding.
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Posting parameters
                    Map<String, String> params = new HashMap<String, String>();
                    // userid is null here if the preferences lacked either key when the view was
                    // created.
                    params.put("userid", userid);
                    return params;
                }

            };

            // Every request in this file passes the same tag "postrequest"; Volley delivers
            // replies on the main thread, so the listeners can change views directly.
            MyApplication.getInstance().addToRequestQueue(request, "postrequest");
        }
        catch (Exception e)
        {

        }


    }



    /**
     * Each call builds a new spinner dialog that Back and outside taps cannot close, shows it, and
     * stores it in pDialog; only the network callbacks close it.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Fetches the notification list and fills message_notification and date_notification in step,
     * so index i of each list describes the same item. New lists are made on each call, so any
     * adapter built earlier keeps the lists it was given.
     */
    private void loadnotify() {//notification

        message_notification=new ArrayList<>();
        date_notification=new ArrayList<>();
        message_notification.clear();
        date_notification.clear();
        displayLoader();
        String url="https://www.portal.example/staging/app/view_notifications.php";

        try {


            // A GET without a getParams override, so no user id is sent with this request.
            StringRequest request = new StringRequest(Request.Method.GET,url, new Response.Listener<String > () {
                @Override
                public void onResponse(String  response) {

                    Log.e("response",""+response);
                    try {
                        // Parsing json object response
                        JSONObject json=new JSONObject(response);



                        // Only httpStatus 200 continues the chain. Any other status, or a missing
                        // "result" or "my_notifications", leaves the lists unshown, starts no
                        // further request and closes the loader.
                        if(json.getInt("httpStatus")==200)
                        {
                            JSONObject result=json.getJSONObject("result");

                            JSONArray myNotifications=result.getJSONArray("my_notifications");


                            // Every entry needs both "message" and "date"; a missing key throws
                            // here, which leaves the entries parsed so far in the lists but never
                            // shown.
                            for(int i=0;i<myNotifications.length();i++) {

                                JSONObject notification = myNotifications.getJSONObject(i);


                                String message = notification.getString("message");
                                String notificationDate = notification.getString("date");

                                message_notification.add(message);
                                date_notification.add(notificationDate);
                            }


                            // showNotifications() runs before the cancel below, so the events request is
                            // already queued when this loader closes.
                            showNotifications();

                            pDialog.cancel();

                        } else {
                            pDialog.cancel();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.cancel();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    pDialog.cancel();

                    Toast.makeText(MyApplication.getInstance(),"Your Network connection slow..Please try again.. ",Toast.LENGTH_LONG).show();
                }
            });

            MyApplication.getInstance().addToRequestQueue(request, "postrequest");
        }
        catch (Exception e)
        {

        }


    }



    /**
     * Attaches a new adapter over the current lists, then starts the events request; the events
     * stage starts only from here, so it needs the notification reply to have succeeded.
     */
    public void showNotifications() {

        Log.e("messga",""+message_notification.size());
        NotificationAdapter adappter=new NotificationAdapter(getActivity(),message_notification,date_notification);
        notificationList.setAdapter(adappter);
        loadEvents();
    }

    /**
     * Does the same for events, then starts the profile request, the last stage of the chain.
     */
    public void showEvents() {

        EventAdapters adappter1=new EventAdapters(getActivity(),eventTitle,eventStart,eventEnd,eventCreated);
        eventList.setAdapter(adappter1);
        loadProfile();
    }

    /**
     * Opens its own loader and posts the user id; when "status" reads "true", it shows a greeting
     * with the name and loads the image URL into the header photo.
     */
    private void loadProfile() {
        displayLoader();
        String url = "https://www.portal.example/staging/app/view_myprofile.php";


        try {
            StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // The loader closes before any parsing, so it closes even when the reply
                        // is not valid JSON. A "status" other than "true" changes nothing on
                        // screen.
                        pDialog.cancel();


                        JSONObject json = new JSONObject(response);

                        String status = json.getString("status");

                        Log.e("resulr", "" + response);


                        if (status.equals("true")) {

                            Log.e("d", "sdfds");

                            // profile must contain a "profileinfo" object with "name" and "image";
                            // a missing key throws after profile is already stored, and the
                            // greeting stays unchanged.
                            profile = json.getJSONObject("profile");


                            JSONObject profileInfo=profile.getJSONObject("profileinfo");

                             user_name = profileInfo.getString("name");
                            userphoto= profileInfo.getString("image");



                            username.setText("Welcome , "+user_name);
                            // Glide ties this load to the fragment's lifecycle, so a load still
                            // running when the fragment is destroyed is dropped.
                            Glide.with(MainFragment.this).load(userphoto).into(images);




                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    pDialog.cancel();
                    // Unlike the other error handlers, this one shows Volley's own error text.
                    Toast.makeText(MyApplication.getInstance(), error.toString(), Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Posting parameters
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userid", userid);


                    return params;
                }
            };
            MyApplication.getInstance().addToRequestQueue(sr, "postrequest");
        } catch (Exception e) {

        }
    }
    /**
     * Posts the user id for the event list and fills four parallel lists, one entry per event,
     * with the title, start, end and creator at the same index. A status other than 200 does
     * nothing more, so neither the events adapter nor the profile request follows.
     */
    private void loadEvents() {
        eventCreated = new ArrayList<String>();
        eventTitle = new ArrayList<String>();
        eventEnd = new ArrayList<String>();
        eventStart = new ArrayList<String>();
        eventCreated.clear();
        eventTitle.clear();
        eventEnd.clear();
        eventStart.clear();

        String url = "https://www.portal.example/staging/app/view_events.php";


        try {


            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.e("response", "" + response);
                    try {
                        // Parsing json object response
                        JSONObject json = new JSONObject(response);


                        if (json.getInt("httpStatus") == 200) {
                            JSONObject result = json.getJSONObject("result");

                            JSONArray myEvents = result.getJSONArray("my_events");


                            // Each event needs "title", "start", "end" and "createdby"; if one is
                            // missing, parsing stops there and no events are shown.
                            for (int i = 0; i < myEvents.length(); i++) {

                                JSONObject event = myEvents.getJSONObject(i);


                                String title = event.getString("title");
                                String start = event.getString("start");
                                String end = event.getString("end");
                                String createdby = event.getString("createdby");

                                eventTitle.add(title);
                                eventCreated.add(createdby);
                                eventStart.add(start);
                                eventEnd.add(end);
                            }

                            // loadEvents opens no loader of its own. pDialog holds only the
                            // most recently opened loader, and this cancel acts on that one.
                            pDialog.cancel();

                            // showEvents runs after the cancel above, and its loadProfile opens
                            // the next loader.
                            showEvents();


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("volley", "Error: " + error.getMessage());
                    error.printStackTrace();
                    pDialog.cancel();

                    Toast.makeText(MyApplication.getInstance(),"Your Network connection slow..Please try again.. ",Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Posting parameters
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userid", userid);


                    return params;

            }
            };

            MyApplication.getInstance().addToRequestQueue(request, "postrequest");
        }
        catch (Exception e)
        {

        }


    }




    /**
     * Binds two parallel lists by position. It keeps references to the lists it is given, not
     * copies, and counts items by the message list, so the date list must be at least as long.
     */
    public static class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
        ArrayList<String> notification;
        ArrayList<String> date_notification;

        private Context context;

        public NotificationAdapter(Context applicationContext, ArrayList<String> message_notification,ArrayList<String> dates_notification) {

            this.context=applicationContext;
            this.notification=message_notification;
            this.date_notification=dates_notification;
        }

        /**
         * Inflates each row with the RecyclerView as parent but without attaching it, since
         * RecyclerView attaches rows itself.
         */
        @Override
        public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listview_sample, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // The message follows a fixed prefix and the date follows "Created at : "; both values
            // are shown as received.
            holder.title.setText("ACME-ADMIN-CIRCULAR- "+notification.get(position));
            holder.date.setText("Created at : "+date_notification.get(position));
        }

        @Override
        public int getItemCount() {

            return notification.size();
        }
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView title, date;



            public MyViewHolder(View view) {
                super(view);
                // Both row views are cast to TextView, so listview_sample must define these ids as
                // text views.
                title = (TextView) view.findViewById(R.id.image);
                date = (TextView) view.findViewById(R.id.image1);



            }
        }
    }
    /**
     * Binds the four event lists by position; the three split lists below are filled during
     * binding from the start dates, and entries are only ever added to them.
     */
    public static class EventAdapters extends RecyclerView.Adapter<EventAdapters.MyViewHolder> {
        ArrayList<String> event_title;
        ArrayList<String> event_startDate;
        ArrayList<String> event_endDate;
        ArrayList<String> event_created;
        /**
         * spearted_date and spearted_month hold the day and month parts of each start date, added
         * in start-date order.
         */
        ArrayList<String> spearted_date=new ArrayList<>();

        ArrayList<String> datespearted = new ArrayList<>();


        ArrayList<String> spearted_month=new ArrayList<>();
        private Context context;

        public EventAdapters(Context applicationContext, ArrayList<String> event_titles, ArrayList<String> event_start, ArrayList<String> event_end, ArrayList<String> event_creates) {

            this.context=applicationContext;
            this.event_title=event_titles;
            this.event_startDate=event_start;
            this.event_endDate=event_end;
            this.event_created = event_creates;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.event_list, parent, false);


            return new MyViewHolder(itemView);
        }

        /**
         * Shows the title, the raw start and end joined by " to ", the creator, and the day and
         * short month name split from the start date.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            holder.title.setText(event_title.get(position));
            holder.startDate.setText(event_startDate.get(position)+" to "+event_endDate.get(position));

            // start dates look like "yyyy-MM-dd ...": keep the date part, then split day and month
            for (int i=0;i<event_startDate.size() ;i++){
                String[] separated = event_startDate.get(i).split(" ");
                String datess = separated[0];
                datespearted.add(datess);
            }

            // Both loops walk every event on each bind and add to the field lists. After two binds
            // with n events, datespearted holds 2n entries and the split lists 3n. Nothing is
            // removed, so indices 0 to n-1 keep the first pass's values for the same events, and
            // those are what get(position) reads.
            for (int j=0;j<datespearted.size();j++){

                // A date part with fewer than two "-" separators throws
                // ArrayIndexOutOfBoundsException here, and the exception propagates out of
                // onBindViewHolder.
                String[] separated = datespearted.get(j).split("-");
                String months = separated[1];
                String datess = separated[2];
                spearted_date.add(datess);
                spearted_month.add(months);

            }


            // Indices 0 to 11 hold the short month names; the chain below maps the two-digit month
            // text onto them, for example "03" to index 2, "MAR".
            ArrayList<String> months = new ArrayList<>();
            months.add("JAN");
            months.add("FEB");
            months.add("MAR");
            months.add("APR");
            months.add("MAY");
            months.add("JUN");
            months.add("JUL");
            months.add("AUG");
            months.add("SEP");
            months.add("OCT");
            months.add("NOV");
            months.add("DEC");


            { int k = position; // this row's own month


                // Only the exact text "01" to "12" matches. Anything else, such as "3", sets
                // nothing, so a recycled row keeps the month shown for its earlier item.
                if(spearted_month.get(k).equals("01")){
                    holder.month.setText(months.get(0));
                }else if(spearted_month.get(k).equals("02")){
                    holder.month.setText(months.get(1));
                }
                else if(spearted_month.get(k).equals("03")){
                    holder.month.setText(months.get(2));
                }
                else if(spearted_month.get(k).equals("04")){
                    holder.month.setText(months.get(3));
                }
                else if(spearted_month.get(k).equals("05")){
                    holder.month.setText(months.get(4));
                }
                else if(spearted_month.get(k).equals("06")){
                    holder.month.setText(months.get(5));
                }
                else if(spearted_month.get(k).equals("07")){
                    holder.month.setText(months.get(6));
                }
                else if(spearted_month.get(k).equals("08")){
                    holder.month.setText(months.get(7));
                }
                else if(spearted_month.get(k).equals("09")){
                    holder.month.setText(months.get(8));
                }
                else if(spearted_month.get(k).equals("10")){
                    holder.month.setText(months.get(9));
                }
                else if(spearted_month.get(k).equals("11")){
                    holder.month.setText(months.get(10));
                }
                else if(spearted_month.get(k).equals("12")){
                    holder.month.setText(months.get(11));
                }


            }

           // The day is shown exactly as split, keeping any leading zero, for example "07".
           holder.dates.setText(spearted_date.get(position));

            holder.created.setText(event_created.get(position));
        }

        @Override
        public int getItemCount() {

            // Counts by titles; loadEvents adds one entry to each of the other three lists
            // alongside each title, so all four share one length.
            return event_title.size();
        }
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView title,startDate,created,dates,month;



            public MyViewHolder(View view) {
                super(view);
                title = (TextView)view.findViewById(R.id.title);
                startDate = (TextView)view.findViewById(R.id.startdate);
                created = (TextView)view.findViewById(R.id.createby);
                dates= (TextView)view.findViewById(R.id.date);
                month= (TextView)view.findViewById(R.id.month);




            }
        }
    }

    /**
     * A RESULT_OK reply with the QR request code opens the scanned text as a URI, and a RESULT_OK
     * reply with another code does nothing. Any other result, whatever its request code, is
     * handled as a scan error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            if(requestCode == REQUEST_CODE_QR_SCAN)
            {
                if(data==null)
                    return;
                //Getting the passed result
                String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
                Log.d(LOGTAG,"Have scan result in your app activity :"+ result);
                if(result!=null){
                    // open the scanned link in Chrome
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // setPackage limits the intent to that browser package; if that package is not
                    // installed, startActivity throws ActivityNotFoundException.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.chrome");
                    intent.setData(Uri.parse(result));

                    startActivity(intent);

                }
                return;
            }
        }
        else
        {
            if(data==null)
                return;
            //Getting the passed result
            String result = data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");
            // The toast shows the error extra, and when that extra is non-null an alert with a
            // fixed message follows, so the user sees both.
            Toast.makeText(getContext(),result,Toast.LENGTH_LONG).show();
            if(result!=null)
            {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Scan Error");
                alertDialog.setMessage("QR Code could not be scanned");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }

    }


}
