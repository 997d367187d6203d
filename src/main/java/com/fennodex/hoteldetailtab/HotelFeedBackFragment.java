/*
 * Shows a three-question feedback form for one property and hands the answers to an email app.
 * onCreateView reads the property name, its email address and the istab flag from the arguments
 * and builds the optional title bar. viewHandler then fills in the question texts and wires the
 * radio groups so that certain answers show or hide a comment box. Pressing submit runs
 * submitFeed, which checks the typed email, requires an answer in every group, maps each checked
 * button to a fixed answer string and sends a plain-text summary through a share chooser. The
 * email and comment fields are looked up only inside submitFeed, so refreshpage and Complete
 * depend on a submit having run first.
 */
package com.fennodex.hoteldetailtab;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.UploadData;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.view.HorizontalPager;
import com.fennodex.view.ScrollViewBounce;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To displayed the hotel feedback
 */

public class HotelFeedBackFragment extends Fragment implements
        TitleViewListener, OnClickListener {

    /**
     * Root of the inflated layout; every findViewById in this class goes through it, so it must be
     * set before viewHandler, setTitleBar or submitFeed run.
     */
    private View mainView;
    private ScrollViewBounce FeedBack;

    private TextView titletext1;
    private TextView titletext2;
    /**
     * These stay null until submitFeed looks them up.
     */
    private EditText Email, commentG1, commentG2, commentG3;
    private String eventId;
    private String PropertyName,PropertyEmail;
    private Bundle eventbundle;
    private TitleView titleview;
    private HorizontalPager outerlayout;
    private boolean istab;
    /**
     * Each array is indexed by the position of the checked button inside its radio group, so the
     * order must follow the layout; for example, the third button in radioG1 gives "Delight".
     */
    private String[] option1 = new String[] { "Happy", "Ok", "Delight", "Not Great" };
    private String[] option2 = new String[] { "Yes", "No" };
    private String[] option3 = new String[] { "Yes", "No" };
    private Button submit;
    private RadioGroup radioG1, radioG2, radioG3;
    private TextView Question1, Question2, Question3;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied against the
        // container.
        mainView = inflater.inflate(R.layout.hotel_feedback_fragment, null);
        Bundle bundle = getArguments();
        // When istab is true the fragment sits inside a tab host and builds no title bar of its
        // own.
        istab = bundle.getBoolean("istab");
        PropertyName = bundle.getString("PropertyName");
        PropertyEmail = bundle.getString("Email");

        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
        // Reads EventId from the arguments.
        inti();
        // onResume checks the same condition, because titleview exists only when this branch has
        // run.
        if (!Common.isTablet() && !istab) {
            setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        viewHandler();

        return mainView;
    }

    private void viewHandler() {


        titletext1 = (TextView) mainView.findViewById(R.id.titletext1);
        titletext2 = (TextView) mainView.findViewById(R.id.titletext2);
        Question1 = (TextView) mainView.findViewById(R.id.Question1);
        Question2 = (TextView) mainView.findViewById(R.id.Question2);
        Question3 = (TextView) mainView.findViewById(R.id.Question3);

        // Every visible text is built from PropertyName, so a missing argument shows "null" in
        // these strings.
        titletext1.setText("Post feedback for " + PropertyName);
        titletext2
                .setText("Thank you for being part of "
                        + PropertyName
                        + ". Please spend some time to complete the questionnaire. We welcome your feedback.");
        Question1.setText("Overall how would you sum up your experience with "
                + PropertyName + " ?");
        Question2.setText("During your visit, did you think we missed something ?");
        Question3.setText("Is there something we should add or change ?");

        FeedBack = (ScrollViewBounce) mainView.findViewById(R.id.feedBackForm);
        submit = (Button) mainView.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        final LinearLayout comment_box_g1 = (LinearLayout) mainView
                .findViewById(R.id.comment_box_g1);
        final LinearLayout comment_box_g2 = (LinearLayout) mainView
                .findViewById(R.id.comment_box_g2);
        final LinearLayout comment_box_g3 = (LinearLayout) mainView
                .findViewById(R.id.comment_box_g3);

        // Boxes two and three start visible, while box one keeps its layout visibility until
        // radioG1 changes.
        comment_box_g2.setVisibility(View.VISIBLE);
        comment_box_g3.setVisibility(View.VISIBLE);
        radioG1 = (RadioGroup) mainView.findViewById(R.id.radioG1);
        radioG2 = (RadioGroup) mainView.findViewById(R.id.radioG2);
        radioG3 = (RadioGroup) mainView.findViewById(R.id.radioG3);
        radioG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only radiod reveals the first comment box; the other three choices hide it.
                switch (checkedId) {
                    case R.id.radioa:
                        comment_box_g1.setVisibility(View.GONE);

                        break;
                    case R.id.radiob:
                        comment_box_g1.setVisibility(View.GONE);
                        break;
                    case R.id.radioc:
                        comment_box_g1.setVisibility(View.GONE);
                        break;
                    case R.id.radiod:
                        comment_box_g1.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }
        });
        radioG2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radiog2a shows the second comment box and radiog2b hides it; the third group
                // below follows the same pattern.
                switch (checkedId) {
                    case R.id.radiog2a:
                        comment_box_g2.setVisibility(View.VISIBLE);

                        break;
                    case R.id.radiog2b:
                        comment_box_g2.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        });
        radioG3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radiog3a:
                        comment_box_g3.setVisibility(View.VISIBLE);

                        break;
                    case R.id.radiog3b:
                        comment_box_g3.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        });

    }



    @Override
    public void onClick(View v) {
        if (v.equals(submit)) {
            submitFeed();
        }

    }

    /**
     * Clears the typed email and comments but leaves the radio selections as they are; it needs
     * submitFeed to have assigned these fields.
     */
    private void refreshpage() {
        Email.setText("");
        commentG1.setText("");
        commentG2.setText("");
        commentG3.setText("");
    }

    private void submitFeed() {
        // Looked up again on every submit, which is also what first gives refreshpage a non-null
        // field.
        Email = (EditText) mainView.findViewById(R.id.email);
        String EmailString = Email.getText().toString();
        boolean validEmail = isValidEmail(EmailString);
        if (validEmail) {
            // getinderofOption returns -1 for a group with nothing checked, so any unanswered
            // question stops the submit here.
            if (getinderofOption(radioG1) < 0 || getinderofOption(radioG2) < 0
                    || getinderofOption(radioG3) < 0) {
                showEmaildialog("Please answer all the questions");
                return;
            }
            // The comment fields are read whether or not their boxes are visible, so hidden
            // comments are still included.
            String AnswerQ1 = option1[getinderofOption(radioG1)];
            commentG1 = (EditText) mainView.findViewById(R.id.commentG1);

            String AnswerQ2 = option2[getinderofOption(radioG2)];
            commentG2 = (EditText) mainView.findViewById(R.id.commentG2);
            String AnswerQ3 = option3[getinderofOption(radioG3)];
            commentG3 = (EditText) mainView.findViewById(R.id.commentG3);

            JSONObject jObj = new JSONObject();
            try {
                jObj.put("feedbackType", 1);
                jObj.put("EntityId", eventId);
                jObj.put("Email", EmailString);
                jObj.put("Answer1", AnswerQ1);
                jObj.put("Comment1", commentG1.getText().toString());
                jObj.put("Answer2", AnswerQ2);
                jObj.put("Comment2", commentG2.getText().toString());
                jObj.put("Answer3", AnswerQ3);
                jObj.put("Comment3", commentG3.getText().toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The body is built as HTML headings and paragraphs, one block per question. Only the
            // user's comments go through htmlEncode, so a typed "<b>" stays literal text instead
            // of becoming markup. The question texts and answers are inserted unescaped.
            String s = "<h1> <b>Feed back form for " + PropertyName
                    + "</b></h1>";
            String s1 = "<h1><b>" + Question1.getText().toString()
                    + "</b></h1>  <p>" + AnswerQ1 + "</p><p>"
                    + TextUtils.htmlEncode(commentG1.getText().toString()) + "</p>";
            String s2 = "<h1><b>" + Question2.getText().toString()
                    + "</b></h1>  <p>" + AnswerQ2 + "</p><p>"
                    + TextUtils.htmlEncode(commentG2.getText().toString()) + "</p>";

            String s3 = "<h1><b>" + Question3.getText().toString()
                    + "</b></h1>  <p>" + AnswerQ3 + "</p><p>"
                    + TextUtils.htmlEncode(commentG3.getText().toString()) + "</p>";
            String s4 = "<h1><b>EmailId</b></h1>  <p>" + EmailString + "</p>";
            // Html.fromHtml parses the markup and toString keeps only its text, so the body that
            // is sent is plain text without the tags.
            String body = Html.fromHtml(s + s1 + s2 + s3 + s4).toString();
            SendEmail(body);

        } else {
            showEmaildialog("Invalid email address");
        }
    }

    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";


        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();

    }

    private void SendEmail(String body) {

        // ACTION_SEND with a chooser lets the user pick any app that accepts this type; nothing
        // reports back whether the mail was actually sent.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/html");
        email.putExtra(Intent.EXTRA_TEXT, body);
        // EXTRA_EMAIL takes an array of recipients; here there is only the property's address.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{PropertyEmail});
        email.putExtra(Intent.EXTRA_SUBJECT, "Feed Back From Harbor Inn Application");
        startActivity(Intent.createChooser(email, "Send Hotel FeedBack"));


    }

    /**
     * Returns the checked button's position among the group's children. For example, with the
     * second child checked it returns 1. With nothing checked, the id is -1, findViewById returns
     * null and indexOfChild gives -1.
     */
    private int getinderofOption(RadioGroup radioGroup) {
        int checkedButtonId = radioGroup.getCheckedRadioButtonId();
        View radioButton = radioGroup.findViewById(checkedButtonId);
        return radioGroup.indexOfChild(radioButton);
    }

    /**
     * Uses the AlertDialog variant of CustomDialog; both of its buttons only dismiss it.
     */
    public void showSucessdialog(String string) {
        CustomDialog customdialog = new CustomDialog(getActivity());
        customdialog.AlertDialog(string);

        customdialog.setCustomListner(new DialogListener() {

            @Override
            public void onDialogOK(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onDialogCancel(CustomDialog customDialog) {
                customDialog.dismiss();
            }
        });

        customdialog.show();
    }

    /**
     * Used for validation messages; a single button that only dismisses.
     */
    public void showEmaildialog(String string) {
        CustomDialog customdialog = new CustomDialog(getActivity());
        customdialog.dialogSingleButton(string);

        customdialog.setCustomListner(new DialogListener() {

            @Override
            public void onDialogOK(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onDialogCancel(CustomDialog customDialog) {
                customDialog.dismiss();
            }
        });

        customdialog.show();
    }

    /**
     * Reads the shared response from UploadData. An empty object does nothing. If "d" equals
     * "success", the fields are cleared and a thank-you dialog and a toast are shown; any other
     * value shows a failure toast. A missing "d" throws JSONException, which is only printed.
     */
    public void Complete() {
        JSONObject jsonResponse = UploadData.getJSONObject();

        if (jsonResponse.length() != 0) {
            try {
                if (jsonResponse.get("d").equals("success")) {

                    refreshpage();
                    showSucessdialog("Thank you for your feed back !!!!");

                    Toast.makeText(getActivity(),
                            "You are Registration Completed sucessfully!",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(),
                            "Registration  Failed! TRY AGAIN!!!",
                            Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The header is stretched to full width and wraps its height before the TitleView's view is
     * added. The left and right button labels come from string resources.
     */
    private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
        RelativeLayout header = (RelativeLayout) mainView
                .findViewById(R.id.header);
        String leftString = getResources().getString(R.string.back);
        String rightString = getResources().getString(R.string.options);
        String titleString = "FeedBack";
        titleview = new TitleView(getActivity());
        titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
                rightString, rightbtnvisi);
        LayoutParams lP = header.getLayoutParams();
        lP.height = LayoutParams.WRAP_CONTENT;
        lP.width = LayoutParams.MATCH_PARENT;
        header.setLayoutParams(lP);
        header.addView(titleview.getview());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached here rather than in setTitleBar, and only when the title bar
        // was built.
        if (!Common.isTablet() && !istab) {
            titleview.setTitleListner(this);
        }

    }

    private void inti() {
        eventbundle = getArguments();
        eventId = eventbundle.getString("EventId");

    }

    /**
     * Closing the hosting activity uses the reverse of the slide used on entry.
     */
    @Override
    public void onLeftBtnClick(View v) {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    @Override
    public void onRightBtnClick(View v) {

    }
}
