/*
 * Builds a feedback form at runtime from a question list fetched from a web service, and posts the
 * collected answers back as XML. onCreateView picks a hotel ("propertyId") or event ("EventId")
 * module from the arguments and requests its questions. When the download completes,
 * generateDynamicUI inflates a radio, checkbox, star-rating or text section per question, then the
 * personal-detail fields. Widget listeners write into two shared lists, feedbackResultsCollection
 * and personalDetailsCollection. On submit, validation checks those lists, generateFeedbackXml
 * serializes them, and a dialog closes the activity once the upload completes.
 */
package com.fennodex.eventfragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.TitleView;
import com.fennodex.control.AsyncDownloadComplete;
import com.fennodex.control.HttpClient;
import com.fennodex.dialog.CustomDialog;
import com.fennodex.dialog.DialogListener;
import com.fennodex.interfaces.TitleViewListener;
import com.fennodex.lib.Common;
import com.fennodex.view.ScrollViewBounce;

import java.io.StringWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class FeedBackFragment extends Fragment implements
		TitleViewListener,OnClickListener{
	
	
	/**
	 * Arguments bundle and its "EventId" value, both copied by inti.
	 */
	private Bundle eventbundle;
	 private String eventId;
	private View mainView;
	private TitleView titleview;
	ScrollViewBounce viewContainer;
	LayoutInflater inflater;
	/**
	 * feedbackResponse keeps the whole reply so generatePersonalInformationUI can later read its
	 * "fields" array; feedbackQuestions is its "feedbackQuestionList".
	 */
	JSONArray feedbackQuestions;
	JSONObject feedbackResponse;
	Button feedbackSubmit;
	/**
	 * Answers: one entry per answered radio question, and one per checked checkbox option, rated
	 * star option or typed textbox option.
	 */
	ArrayList<FeedbackResults> feedbackResultsCollection;
	/**
	 * One entry per "textbox" personal field, created with a null value that fills in as the user
	 * types.
	 */
	ArrayList<PersonalDetailsResults> personalDetailsCollection;
	/**
	 * Index of the option whose Type picks a question's view; it stays 0, so the first option
	 * decides.
	 */
	int allOptionsWouldHaveSameTypeOfViewAsOfFirstOption=0;
	/**
	 * Holds propertyId for hotels or EventId for events; sent as ModuleId when loading and as the
	 * moduleid attribute on submit.
	 */
	String moduleId ="";
	/**
	 * True selects the "Hotel" module type and, on phones, skips building the title bar.
	 */
	boolean hotel = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.feedback_fragment, null);
		// Recreated with each view, so answers from an earlier view of this fragment are dropped.
		feedbackResultsCollection = new ArrayList<FeedbackResults>();
		personalDetailsCollection = new ArrayList<PersonalDetailsResults>();
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// inti and the lines below call getString on the arguments, so the fragment must be
		// created with an arguments bundle.
		inti();
		Bundle bundle = getArguments();
		moduleId = bundle.getString("propertyId");
		
		// propertyId wins when both keys are set; if neither holds non-blank text the method
		// returns null, so no view is shown and no request is made.
		if(moduleId!=null&&moduleId.trim().length()>0)
			hotel=true;
		else
		 {
		 moduleId = bundle.getString("EventId");
		 if(moduleId!=null&&moduleId.trim().length()>0) {
			 hotel=false;
		 }
		 else return null;
		 }
		
		
		// Tablets get landscape and no title bar; phones get portrait, and for events a title bar
		// with the back button shown and the options button hidden.
		if(Common.isTablet()){
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			
			if(!hotel)
			setTitleBar(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		viewContainer = (ScrollViewBounce) mainView.findViewById(R.id.feedbackScrollView);
		feedbackSubmit = (Button) mainView.findViewById(R.id.submit);
		// Submit stays hidden until at least one question has arrived.
		feedbackSubmit.setVisibility(View.INVISIBLE);
		feedbackSubmit.setOnClickListener(this);
		JSONObject  feedbackPacket  = getFeedbackJsonPacket();
		loadFeedBackQuestion(feedbackPacket);
		
		
		return mainView;
	}
	
	/**
	 * Builds {"ModuleId": moduleId, "ModuleType": "Hotel" or "Event"}; returns null if building
	 * throws.
	 */
	private JSONObject getFeedbackJsonPacket(){
		JSONObject object =null;
		try {
			object = new JSONObject();
			if(hotel){
							object.put("ModuleId", moduleId);
							object.put("ModuleType","Hotel");
						}	
			else {
							object.put("ModuleId", moduleId);
							object.put("ModuleType","Event");
			}
		} catch (Exception e) {
			System.out.println(e.toString());
			object = null;
		}
		
		return object;
	}

	/**
	 * Calls the GetFeedbackQuestion endpoint with the module packet; the listener builds the form
	 * once the download completes.
	 */
	private void loadFeedBackQuestion(JSONObject packet) {
		try {

			final HttpClient client = new HttpClient(
					Common.webEventService + "GetFeedbackQuestion",
					getActivity(), packet, Common.serviceAuthorisationKey);
			client.setListener(new AsyncDownloadComplete() {

				@Override
				public void Complete() {

					try {
						// The reply is read through a static accessor on HttpClient rather than
						// from the client instance.
						feedbackResponse = HttpClient.getJsonObject();
						feedbackQuestions =  feedbackResponse.getJSONArray("feedbackQuestionList");
						// An empty list leaves submit hidden; a missing "feedbackQuestionList" key
						// throws and is only logged.
						if(feedbackQuestions !=null && feedbackQuestions.length()>0) {
							feedbackSubmit.setVisibility(View.VISIBLE);
							generateDynamicUI(viewContainer, feedbackQuestions);
						
						}
						else
							{
						       System.out.println("No feedquestions got");
							}
						
											
					} catch (Exception e) {
						System.out.println(e.toString());
					}
				}
			});

		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}


	/**
	 * Clears the container first, so if any step throws, the container is left empty because the
	 * final addView is never reached. Questions whose type cannot be read, or is none of the four
	 * handled types, are skipped with no view.
	 */
	protected void generateDynamicUI(ViewGroup container , JSONArray data) {

		try {
			
			container.removeAllViews();
			inflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout mainlayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams mainlayoutparameter = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mainlayout.setLayoutParams(mainlayoutparameter);
			mainlayout.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < data.length(); i++) {
				final JSONObject singlequestion = data.getJSONObject(i);
				String viewType = getViewType(singlequestion);
				if (viewType == null)
					continue;
				// All options share one RadioGroup, so only one can be checked; the answer entry
				// is keyed by QuestionId alone.
				if (viewType.equals("radiobox")) {
					  ViewGroup viewgroup = (ViewGroup) inflater.inflate(
							R.layout.feedback_radio_view, null);
					  TextView questionText = (TextView) viewgroup.findViewById(R.id.txtfeedbackRadioViewQuestion);
					  questionText.setText(singlequestion.getString("Question"));
					   JSONArray options = singlequestion.getJSONArray("quesAnsOptionList");
					   RadioGroup  radiogroup = (RadioGroup) viewgroup.findViewById(R.id.feedBackRadioGroup);
					   final LinearLayout commentLayout =  (LinearLayout) viewgroup.findViewById(R.id.feedbackRadioCommentLayout);
					   // The comment box stays hidden until an option with IsFeedbackText true is
					   // checked.
					   commentLayout.setVisibility(View.GONE);
					   final EditText radioComment = (EditText) viewgroup.findViewById(R.id.edtRadioComment);
					   for(int j=0;j<options.length();j++){
						    final JSONObject singleOption = options.getJSONObject(j);
							RadioButton radioButton = new RadioButton(getActivity());
					   		radioButton.setText(singleOption.getString("Title"));
					   		radioButton.setTextColor(Color.BLACK);
					   		radiogroup.addView(radioButton);
					   		// Added inside the option loop, so the shared comment box gets one
					   		// watcher per option; each copies the text into any entry whose
					   		// questionId equals its option's QuestionId.
					   		radioComment.addTextChangedListener(new TextWatcher() {
					   			
					   			@Override
					   			public void onTextChanged(CharSequence s, int start, int before, int count) {
					   				
					   				try {
										
					   					for(int i=0;i<feedbackResultsCollection.size();i++){
					   						if(feedbackResultsCollection.get(i).questionId.equals(singleOption.getString("QuestionId"))){
					   							FeedbackResults obj = feedbackResultsCollection.get(i);
					   							obj.comment=s.toString();
					   						}
					   					}
									} catch (Exception e) {
										Log.e("tag", e.toString());
									}
					   				
					   			}
					   			
					   			@Override
					   			public void beforeTextChanged(CharSequence s, int start, int count,
					   					int after) {
					   				
					   			}
					   			
					   			@Override
					   			public void afterTextChanged(Editable s) {
					   				
					   			}
					   		});
							radioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
								
								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									// Only checking is handled; the unchecked event of the
									// previously selected button is ignored. An existing entry for
									// the QuestionId is overwritten, so choosing "Good" then
									// "Poor" leaves one entry titled "Poor" with an empty comment.
									if(isChecked) {
										try {
											
											if(questionContains(singleOption, true)){
				   								for(int i=0;i<feedbackResultsCollection.size();i++){
				   									if(feedbackResultsCollection.get(i).questionId.equals(singleOption.getString("QuestionId"))){
							   							FeedbackResults obj = feedbackResultsCollection.get(i);
							   							obj.questionTitle=singleOption.getString("Title");	
							   							obj.comment="";
							   						}
				   								}
				   							}else{
				   								FeedbackResults obj = new FeedbackResults();
				   								obj.questionId = singleOption.getString("QuestionId");
				   								obj.questionTitle=singleOption.getString("Title");
				   								obj.comment="";
							   					feedbackResultsCollection.add(obj);
				   							}
										
											
											// Text already in the box stays visible, but the
											// entry's comment was just reset to "" and refills
											// only on the next edit.
											if(singleOption.getBoolean("IsFeedbackText")){
												commentLayout.setVisibility(View.VISIBLE);
											}
											else
												commentLayout.setVisibility(View.GONE);
										
										}catch (Exception e) {
											Log.e("tag", e.toString());
										}
									}
								}
							});
					   }
					   
					   mainlayout.addView(viewgroup);
				}
				else if(viewType.equals("checkbox")){
					// Each option gets its own inflated row with its own checkbox and comment box;
					// entries are keyed by QuestionId plus Title, so several options of one
					// question can be stored together.
					ViewGroup checkBoxView = (ViewGroup) inflater.inflate(R.layout.feedback_checkbox_view, null);
					TextView questionText = (TextView) checkBoxView.findViewById(R.id.txtfeedbackCheckboxViewQuestion);
					questionText.setText(singlequestion.getString("Question"));
					LinearLayout checkBoxCollection = (LinearLayout) checkBoxView.findViewById(R.id.feedbackCheckboxCollection);
				    JSONArray options = singlequestion.getJSONArray("quesAnsOptionList");
				    for(int k=0;k<options.length();k++){
				    	ViewGroup singleCheckBoxView = (ViewGroup) inflater.inflate(R.layout.feedback_single_checkbox_view, null);
				    	final CheckBox checkbox = (CheckBox) singleCheckBoxView.findViewById(R.id.feedbackSingleCheckBox);
				    	final LinearLayout checkboxCommentLayout = (LinearLayout) singleCheckBoxView.findViewById(R.id.feedbackCheckboxComment);
				    	checkboxCommentLayout.setVisibility(View.GONE);
				    	final EditText checkBoxComment = (EditText) singleCheckBoxView.findViewById(R.id.edtFeedBackSingleCheckBoxComment);
				    	final  JSONObject singleOption = options.getJSONObject(k);
				    	 checkbox.setText(singleOption.getString("Title"));
				    	 checkBoxComment.addTextChangedListener(new TextWatcher() {
				    			
				    			@Override
				    			public void onTextChanged(CharSequence s, int start, int before, int count) {
				    				
				    				try {
										
				    					for(int i=0;i<feedbackResultsCollection.size();i++){
				    						FeedbackResults fed = feedbackResultsCollection.get(i);
				    						if(fed.questionId.equals(singleOption.getString("QuestionId"))&&fed.questionTitle.equals(singleOption.getString("Title")))

				    						fed.comment=s.toString();
				    							
				    					}
									} catch (Exception e) {
										Log.e("tag", e.toString());
									}
				    				
				    			}
				    			
				    			@Override
				    			public void beforeTextChanged(CharSequence s, int start, int count,
				    					int after) {
				    				
				    			}
				    			
				    			@Override
				    			public void afterTextChanged(Editable s) {
				    				
				    			}
				    		});
				    	 checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				    		
				    		@Override
				    		public void onCheckedChanged(CompoundButton buttonView,
				    				boolean isChecked) {
				    			try {
				    			
				    			// Unchecking removes the entries matching this option and hides
				    			// its comment box if the option takes text.
				    			if(!isChecked){
				    				for(int i=0;i<feedbackResultsCollection.size();i++){
				    					FeedbackResults fed = feedbackResultsCollection.get(i);
				    					if (fed.questionId.equals(singleOption.getString("QuestionId"))&&fed.questionTitle.equals(singleOption.getString("Title")))
				    					feedbackResultsCollection.remove(i);
				    				}
				    				
				    				if(singleOption.getBoolean("IsFeedbackText"))
				    					checkboxCommentLayout.setVisibility(View.GONE);
				    				return ;
				    			}
				    			
				    			// Checking adds a fresh entry with an empty comment without
				    			// looking for an existing one.
				    			FeedbackResults singleResult = new FeedbackResults();
				    			singleResult.questionId = singleOption.getString("QuestionId");
				    			singleResult.questionTitle=singleOption.getString("Title");
				    			// Both branches set an empty comment; only the comment box
				    			// visibility differs.
				    			if(singleOption.getBoolean("IsFeedbackText")){
				    				checkboxCommentLayout.setVisibility(View.VISIBLE);
				    				singleResult.comment = "";
				    			}
				    			else{
				    				checkboxCommentLayout.setVisibility(View.GONE);
				    				singleResult.comment="";
				    			}
				    			feedbackResultsCollection.add(singleResult);
				    			}catch (Exception e) {
				    				Log.e("tag", e.toString());
								}
				    		}
				    	});  	
				     checkBoxCollection.addView(singleCheckBoxView);
				    }
					
					mainlayout.addView(checkBoxView);
					
				}
				else if(viewType.equals("starrating")){
					 // One RatingBar per option; the rating is stored as text in the entry's
					 // comment, for example 3.5 stars gives "3.5".
					 ViewGroup ratingsView = (ViewGroup) inflater.inflate(R.layout.feedback_star_ratings_view, null);
					 TextView questionText = (TextView) ratingsView.findViewById(R.id.txtfeedbackStarRatingQuestion);
					 questionText.setText(singlequestion.getString("Question"));
					 LinearLayout ratingsCollection = (LinearLayout) ratingsView.findViewById(R.id.starRatingsCollection);
					 JSONArray options = singlequestion.getJSONArray("quesAnsOptionList");
					 for(int l=0;l<options.length();l++){
						 ViewGroup singleRatingView = (ViewGroup) inflater.inflate(R.layout.feedback_single_rating_view, null);
						 TextView ratingHeadline =  (TextView) singleRatingView.findViewById(R.id.txtRatingHeading);
						 RatingBar ratingbar = (RatingBar) singleRatingView.findViewById(R.id.rateBar);
						 final JSONObject singleOption = options.getJSONObject(l);
						 ratingHeadline.setText(singleOption.getString("Title"));
						 ratingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
							
							@Override
							public void onRatingChanged(RatingBar ratingBar, float rating,
									boolean fromUser) {
								try {
									float rates = ratingBar.getRating();
								 
								
									// The first change for an option adds its entry; later changes
									// update that entry's comment. fromUser is not checked, so any
									// rating change is recorded.
									if(!questionContains(singleOption, false)){
										FeedbackResults singleResult = new FeedbackResults();
										singleResult.questionId = singleOption.getString("QuestionId");
										singleResult.questionTitle=singleOption.getString("Title");
										singleResult.comment=String.valueOf(rates);
										feedbackResultsCollection.add(singleResult);
									}
									else{
									  for(int i=0;i<feedbackResultsCollection.size();i++){
										  FeedbackResults fed = feedbackResultsCollection.get(i);
										  if(fed.questionId.equals(singleOption.getString("QuestionId"))&&fed.questionTitle.equals(singleOption.getString("Title")))
										  fed.comment=String.valueOf(rates);
									  }
									 
									   
								   }
								} catch (Exception e) {
									Log.e("tag", e.toString());
								}
							}
						});
						 ratingsCollection.addView(singleRatingView);
					 }
					 
					 
					 mainlayout.addView(ratingsView);
				}
				else if(viewType.equals("textbox")){
					// One comment view per option, each repeating the question text; entries are
					// keyed by QuestionId plus Title.
					JSONArray options = singlequestion.getJSONArray("quesAnsOptionList");
				
					for(int t=0;t<options.length();t++){
						  final JSONObject singleOption = options.getJSONObject(t);
						  ViewGroup commentView = (ViewGroup) inflater.inflate(R.layout.feedback_comment_view, null);
						  TextView questionText = (TextView) commentView.findViewById(R.id.txtfeedbackCommentViewQuestion);
						  questionText.setText(singlequestion.getString("Question"));
						  EditText coment = (EditText) commentView.findViewById(R.id.edtFeedBackComment);
						  coment.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								try {
									// The first keystroke adds the entry and later ones overwrite
									// its comment; clearing the text leaves an entry with an empty
									// comment, which still counts as an answer in validation.
									if(questionContains(singleOption, false)){
										for(int i=0;i<feedbackResultsCollection.size();i++){
											FeedbackResults fed = feedbackResultsCollection.get(i);
											if(fed.questionId.equals(singleOption.getString("QuestionId"))&&fed.questionTitle.equals(singleOption.getString("Title")))

											fed.comment=s.toString();
												
										}
										return;
									}
									else{
										FeedbackResults fed = new FeedbackResults();
										fed.questionId= singleOption.getString("QuestionId");
										fed.questionTitle=singleOption.getString("Title");
										fed.comment= s.toString();
										feedbackResultsCollection.add(fed);
									}
									
									
								} catch (Exception e) {
									Log.e("tag", e.toString());
								}
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
								
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								
							}
						});
						  mainlayout.addView(commentView);
					}
					
				}

			}
		    
			
			// Personal fields are appended after all questions; the same layout object comes back.
			mainlayout=generatePersonalInformationUI(mainlayout);
			container.addView(mainlayout);
			container.requestLayout();

		} catch (Exception e) {
			Log.e("tag", e.toString());
		}

	}

	/**
	 * Only "fields" items whose Type equals "textbox", ignoring case, get a row, and required ones
	 * are labelled with a leading "*". If an item throws, the remaining items are skipped but rows
	 * already added stay.
	 */
	private LinearLayout generatePersonalInformationUI(LinearLayout mainlayout) {
		try {
			JSONArray personalInformation = feedbackResponse.getJSONArray("fields");
			
			for(int i=0;i<personalInformation.length();i++){
				   final JSONObject singleInformation  = personalInformation.getJSONObject(i);
				   if(singleInformation.getString("Type").equalsIgnoreCase("textbox")){
					   ViewGroup feedbackPersonalDetailView = (ViewGroup) inflater.inflate(R.layout.feedback_personal_details, null);
					   final EditText fieldView = (EditText) feedbackPersonalDetailView.findViewById(R.id.fieldView);
					   TextView fieltText = (TextView) feedbackPersonalDetailView.findViewById(R.id.fieldText);
					   if(singleInformation.getBoolean("IsFieldRequired"))
					   fieltText.setText("*"+singleInformation.getString("Field"));
					   else fieltText.setText(singleInformation.getString("Field"));
					   // For a Field of "Phone" the hint reads "Enter your Phone here."
					   fieldView.setHint("Enter your "+singleInformation.getString("Field")+" here.");
					   fieldView.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							try {
								
								// Matched by field name, so two fields with the same name would
								// both receive the typed text.
								for(int i=0;i<personalDetailsCollection.size();i++){
									 PersonalDetailsResults object = personalDetailsCollection.get(i);
									  if(object.name.equals(singleInformation.getString("Field")))
										  object.value=s.toString();
								}
							} catch (Exception e) {
								Log.e("tag", e.toString());
							}
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
						}
					});
					   // Registered before any typing, so value stays null until the first edit,
					   // and validation treats null as empty.
					   PersonalDetailsResults obj = new PersonalDetailsResults();
					   obj.name =singleInformation.getString("Field");
					   obj.isRequired  = singleInformation.getBoolean("IsFieldRequired");
					   personalDetailsCollection.add(obj);
					   mainlayout.addView(feedbackPersonalDetailView);
					   
					   
				   }
			}
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
		return mainlayout;
		
	}

	/**
	 * Radio questions match on QuestionId only, since one question keeps one entry; other views
	 * match on QuestionId and Title. Returns false if reading the option throws.
	 */
	private boolean questionContains(JSONObject singleOption,boolean radioView)
	{
		boolean contains = false;
	try {
		// Set true before the loops so the early returns report a match; reaching the end resets
		// it to false.
		contains =true;
		if(!radioView){
		for(int i=0;i<feedbackResultsCollection.size();i++){
			FeedbackResults fed = feedbackResultsCollection.get(i);
			if(fed.questionId.equals(singleOption.getString("QuestionId"))&&fed.questionTitle.equals(singleOption.getString("Title")))
			{
				 return contains;
			}
			
		}
		}else{
			for(int i=0;i<feedbackResultsCollection.size();i++){
				FeedbackResults fed = feedbackResultsCollection.get(i);
				if(fed.questionId.equals(singleOption.getString("QuestionId")))
			    return contains;
			}
		}
		
		contains=false;
	} catch (Exception e) {
		Log.e("tag", e.toString());
		contains=false;
	}
	return contains;
	}
	
	/**
	 * Used both for the success message and for validation prompts; OK dismisses and, when finish
	 * is true, ends the activity, while cancel only dismisses.
	 */
	public void showSucessdialog(String string,final boolean finish) {
		
		
			CustomDialog customdialog = new CustomDialog( getActivity());
			customdialog.AlertDialog(string);
			customdialog.setCustomListner(new DialogListener() {

						@Override
						public void onDialogOK(CustomDialog customDialog) {
							customDialog.dismiss();
							 if(finish)
								 getActivity().finish();
						}

						@Override
						public void onDialogCancel(final CustomDialog customDialog) {
							customDialog.dismiss();
						}
					});
			customdialog.show();
	}

	@Override
	public void onClick(View v) {
		
		// validation shows its own message when it fails; exceptions during submit are swallowed
		// with nothing shown.
		if(v.equals(feedbackSubmit)){
			try {
				if(validation()){
		     String  xml =  generateFeedbackXml();
				if(xml !=null && xml.trim().length()>0){
				JSONObject packet = new JSONObject();
				packet.put("AnswerXml", xml);
				// Posts the XML as "AnswerXml" to AddFeedBackAnswer; the thank-you dialog appears
				// on completion without inspecting the reply.
				HttpClient client = new HttpClient(Common.webEventService+"AddFeedBackAnswer", getActivity(), packet, Common.serviceAuthorisationKey);
				client.setListener(new AsyncDownloadComplete() {
					
					@Override
					public void Complete() {
						 showSucessdialog("Thank you !!!\n You have successfully submitted the feedback",true);
						
					}
				});
				}
				else
				{
					Log.e("tag", "null xml");
				}
				}
			} catch (Exception e) {
				
			}
		}
		
	}

	/**
	 * Needs at least one answer entry, then a non-blank value for every required personal field;
	 * the first missing field shows "Enter <name>" and returns false. With no answers at all it
	 * shows "Give at least one feedback".
	 */
	private boolean validation() {
		boolean valid  = false;
		try {
			if(feedbackResultsCollection.size() >0){
				for(int i=0;i<personalDetailsCollection.size();i++){
					PersonalDetailsResults detail = personalDetailsCollection.get(i);
					if ( detail.isRequired &&(detail.value==null ||detail.value.trim().length()<=0)){
						showSucessdialog("Enter "+detail.name, false);
						return valid;
					}
				}
				return true;
			}
			else 
				showSucessdialog("Give at least one feedback", false);
		} catch (Exception e) {
			
		}
		return valid;
		
	}

	/**
	 * Produces root > details > detail(field, value, isfieldrequired) and then answers(email,
	 * moduleid, moduletype) > answer(qid, title) with the comment as the answer's text. Returns
	 * null if serializing throws, which onClick logs.
	 */
	private String generateFeedbackXml() {
		XmlSerializer  xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		String feedbackString;
		try {
			xml.setOutput(writer);
			xml.startTag("", "root");
			xml.startTag("", "details");
			for(int j=0;j<personalDetailsCollection.size();j++){
				PersonalDetailsResults obj = personalDetailsCollection.get(j);
				xml.startTag("", "detail");
				xml.attribute("", "field", obj.name);
				// A null or blank value is written as an empty attribute.
				if(obj.value!=null&&obj.value.trim().length()>0)
				xml.attribute("", "value", obj.value);
				else xml.attribute("", "value", "");
				xml.attribute("", "isfieldrequired", String.valueOf(obj.isRequired));
				xml.endTag("", "detail");
			}
			xml.endTag("", "details");
			xml.startTag("", "answers");
			// The email attribute is a fixed value, not taken from any form field.
			xml.attribute("", "email", "feedback.user@mail.example");
			xml.attribute("", "moduleid", moduleId);
			if(!hotel)
				xml.attribute("", "moduletype", "Event");
				else 
					xml.attribute("", "moduletype", "Hotel");
			for(int i=0 ; i<feedbackResultsCollection.size();i++){
				FeedbackResults fed = feedbackResultsCollection.get(i);
				xml.startTag("", "answer");
				xml.attribute("", "qid",fed.questionId);
				xml.attribute("", "title",fed.questionTitle);
				// Radio and checkbox answers often carry an empty comment, giving an empty answer
				// element; ratings carry text such as "4.0".
				xml.text(fed.comment);
				xml.endTag("", "answer");
			}
			xml.endTag("", "answers");
			xml.endTag("", "root");
			xml.endDocument();
			feedbackString = writer.toString();
			return feedbackString;
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
		
		return null;
	}

	// The type of the first option decides the view used for the whole question.
	private String getViewType(JSONObject question) {
		// Returns null when the option list is missing or empty or the option lacks Type; for an
		// empty list, getJSONObject(0) throws and the caller skips the question.
		String viewType = null;
		try {
			JSONArray options =  question.getJSONArray("quesAnsOptionList");
		    JSONObject tempObject = options.getJSONObject(allOptionsWouldHaveSameTypeOfViewAsOfFirstOption);
		    viewType = tempObject.getString("Type");
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
		
	return viewType;
	}

	/**
	 * Returns the checked button's position among the group's children, or -1 when nothing is
	 * checked, because the lookup for the -1 id finds no view.
	 */
	@SuppressWarnings("unused")
	private int getinderofOption(RadioGroup radioGroup) {
		int idx;
		int radioG1ButtonID  = radioGroup.getCheckedRadioButtonId();
		View radioButton =  radioGroup.findViewById(radioG1ButtonID);
		 idx = radioGroup.indexOfChild(radioButton);
		
		return idx;
	}

	/**
	 * Builds a TitleView titled "Feedback" with back and options labels and the given
	 * visibilities, then fits the header to full width and wrapped height.
	 */
	private void setTitleBar(int titlevisi, int leftbtnvisi, int rightbtnvisi) {
		RelativeLayout header = (RelativeLayout) mainView
				.findViewById(R.id.header);
		String leftString = getResources().getString(R.string.back);
		String rightString = getResources().getString(R.string.options);
		String titleString = "Feedback";
		titleview = new TitleView(getActivity());
		titleview.settitleview(titleString, titlevisi, leftString, leftbtnvisi,
				rightString, rightbtnvisi);
		ViewGroup.LayoutParams headerParams = header.getLayoutParams();
		headerParams.height = LayoutParams.WRAP_CONTENT;
		headerParams.width = LayoutParams.MATCH_PARENT;
		header.setLayoutParams(headerParams);
		header.addView(titleview.getview());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The listener is attached only on phones for events, where setTitleBar built titleview;
		// the null check also covers onCreateView returning early.
		if(Common.isTablet() || hotel || titleview == null){
			return;
		}
		
		titleview.setTitleListner(this);
	}
	
	/**
	 * Reads "EventId" from the arguments; with no arguments bundle this call fails.
	 */
	private void inti() {
		eventbundle = getArguments();
		eventId = eventbundle.getString("EventId");
	}
	@Override
	public void onLeftBtnClick(View v) {
		// Back closes the activity and plays the reverse slide animation.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * The options button is created invisible, and its click does nothing.
	 */
	@Override
	public void onRightBtnClick(View v) {
		
	}


	

	

}
