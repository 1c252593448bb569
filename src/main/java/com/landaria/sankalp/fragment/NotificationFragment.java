/*
 * Fetches the notification list with a GET that carries no user parameters, so the result does not
 * depend on the stored user, and shows it with the dashboard's notification adapter. Messages and
 * dates are kept in two parallel lists, which are cleared and refilled on each successful load and
 * then wrapped in a new adapter.
 */
package com.landaria.sankalp.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.landaria.sankalp.LocationUtil.MyApplication;
import com.landaria.sankalp.MainFragment;
import com.landaria.sankalp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All notifications from the portal, in the dashboard's notification rows.
 */
public class NotificationFragment extends Fragment {
    RecyclerView list;
    ProgressDialog pDialog;
    /**
     * Parallel to date_notification: index i in both lists is the same notification.
     */
    ArrayList<String> message_notification = new ArrayList<>();
    ArrayList<String> date_notification = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notificationlist, container, false);
        ((TextView) view.findViewById(R.id.heading)).setText("Notifications");
        ImageView back = view.findViewById(R.id.back);
        back.setOnClickListener(v -> getActivity().onBackPressed());
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        loadnotify();
        return view;
    }

    private void loadnotify() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        String url = "https://www.portal.example/staging/app/view_notifications.php";
        // A GET with no params or body overrides, unlike the POSTs on the other screens; it is
        // still queued under the tag "postrequest".
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            pDialog.cancel();
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("httpStatus") == 200) {
                    // The reply is expected to hold result.my_notifications, an array of objects
                    // that each have message and date; an httpStatus other than 200 leaves the
                    // previous list.
                    JSONArray myNotifications = json.getJSONObject("result").getJSONArray("my_notifications");
                    message_notification.clear();
                    date_notification.clear();
                    // Each element is fetched twice with getJSONObject(i), once per field; a
                    // missing key throws mid-loop and the adapter is not replaced.
                    for (int i = 0; i < myNotifications.length(); i++) {
                        message_notification.add(myNotifications.getJSONObject(i).getString("message"));
                        date_notification.add(myNotifications.getJSONObject(i).getString("date"));
                    }
                    list.setAdapter(new MainFragment.NotificationAdapter(getActivity(), message_notification, date_notification));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            pDialog.cancel();
            // Shows a fixed text through the application context, whatever the error is.
            Toast.makeText(MyApplication.getInstance(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
        });
        MyApplication.getInstance().addToRequestQueue(request, "postrequest");
    }
}
