/*
 * Shows a terms screen made of 23 collapsible sections. Each section is a header row paired with
 * the detail block of the same number; the block starts hidden and is shown or hidden by tapping
 * its header. onCreate sets the window flags and the layout, then findViewById fills the view
 * fields from that layout. That lookup has to happen before the toolbar is installed and before
 * any visibility call or listener touches the views. CustomToolbarTitle then replaces the action
 * bar title with an inflated custom view carrying a fixed heading. Whether a section is open is
 * held only in its detail view's visibility; no separate flags are kept.
 */
package com.miverex.mulyaankan.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.miverex.mulyaankan.R;

/**
 * Keeps no state beyond view references, and the section and toolbar fields stay null until
 * onCreate runs findViewById and CustomToolbarTitle.
 */
public class TermsAndCondition extends AppCompatActivity {

    /**
     * Found by the id toolbarMainHome and installed as the support action bar, so
     * getSupportActionBar in CustomToolbarTitle depends on it being assigned first.
     */
    private Toolbar mToolbar;
    /**
     * Heading view that lives inside the inflated custom toolbar view, not in the activity's own
     * layout.
     */
    TextView titleBar;
    ImageView home_tool,noti_tool;

    /**
     * Tappable header rows; header N toggles only section_detail_N, so each number must stay
     * paired with the layout ids of the same number.
     */
    LinearLayout section_1,section_2,section_3,section_4,section_5,section_6,section_7,section_8,
            section_9,section_10,section_11,section_12,section_13,section_14,section_15,section_16,section_17,
            section_18,section_19,section_20,section_21,section_22,section_23;

    /**
     * Content blocks under the headers; their visibility is the only record of whether a section
     * is expanded.
     */
    LinearLayout section_detail_1,section_detail_2,section_detail_3,section_detail_4,section_detail_5,section_detail_6,section_detail_7,section_detail_8,
            section_detail_9,section_detail_10,section_detail_11,section_detail_12,section_detail_13,section_detail_14,section_detail_15,section_detail_16,
            section_detail_17,section_detail_18,section_detail_19,section_detail_20,section_detail_21,section_detail_22,section_detail_23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws, so this order is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE blocks screenshots and keeps the window content off non-secure displays such
        // as screen recordings and the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Hides the status bar so the screen takes the full display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.terms_and_condition);

        // Must run after setContentView, because the lookups search the inflated layout; an id
        // missing from that layout leaves its field null, and the calls below would then throw.
        findViewById();
        // Needs mToolbar already assigned, which is why findViewById runs first.
        setSupportActionBar(mToolbar);
        CustomToolbarTitle();
        // Runs after CustomToolbarTitle, so the toolbar view itself is black as well as the action
        // bar background drawable set there.
        mToolbar.setBackgroundColor(Color.BLACK);

        // Every detail block is collapsed each time onCreate runs, whatever visibility the layout
        // XML gives it, so all sections start closed.
        section_detail_1.setVisibility(View.GONE);
        section_detail_2.setVisibility(View.GONE);
        section_detail_3.setVisibility(View.GONE);
        section_detail_4.setVisibility(View.GONE);
        section_detail_5.setVisibility(View.GONE);
        section_detail_6.setVisibility(View.GONE);
        section_detail_7.setVisibility(View.GONE);
        section_detail_8.setVisibility(View.GONE);
        section_detail_9.setVisibility(View.GONE);
        section_detail_10.setVisibility(View.GONE);
        section_detail_11.setVisibility(View.GONE);
        section_detail_12.setVisibility(View.GONE);
        section_detail_13.setVisibility(View.GONE);
        section_detail_14.setVisibility(View.GONE);
        section_detail_15.setVisibility(View.GONE);
        section_detail_16.setVisibility(View.GONE);
        section_detail_17.setVisibility(View.GONE);
        section_detail_18.setVisibility(View.GONE);
        section_detail_19.setVisibility(View.GONE);
        section_detail_20.setVisibility(View.GONE);
        section_detail_21.setVisibility(View.GONE);
        section_detail_22.setVisibility(View.GONE);
        section_detail_23.setVisibility(View.GONE);

        // Each listener flips only its own detail block: VISIBLE becomes GONE, and any other
        // state, including INVISIBLE, becomes VISIBLE. For example, the first tap on section_1
        // shows section_detail_1 and a second tap hides it again. No other section changes, so
        // several sections can be open at once.
        section_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Testing for VISIBLE rather than GONE means a block in any other state opens on
                // the first tap.
                if(section_detail_1.getVisibility() ==View.VISIBLE){
                    section_detail_1.setVisibility(View.GONE); }else{ section_detail_1.setVisibility(View.VISIBLE); } } });

        section_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_2.getVisibility() ==View.VISIBLE){
                    section_detail_2.setVisibility(View.GONE); }else{ section_detail_2.setVisibility(View.VISIBLE); } } });

        section_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_3.getVisibility() ==View.VISIBLE){
                    section_detail_3.setVisibility(View.GONE); }else{ section_detail_3.setVisibility(View.VISIBLE); } } });

        section_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_4.getVisibility() ==View.VISIBLE){
                    section_detail_4.setVisibility(View.GONE); }else{ section_detail_4.setVisibility(View.VISIBLE); } } });

        section_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_5.getVisibility() ==View.VISIBLE){
                    section_detail_5.setVisibility(View.GONE); }else{ section_detail_5.setVisibility(View.VISIBLE); } } });

        section_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_6.getVisibility() ==View.VISIBLE){
                    section_detail_6.setVisibility(View.GONE); }else{ section_detail_6.setVisibility(View.VISIBLE); } } });

        section_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_7.getVisibility() ==View.VISIBLE){
                    section_detail_7.setVisibility(View.GONE); }else{ section_detail_7.setVisibility(View.VISIBLE); } } });

        section_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_8.getVisibility() ==View.VISIBLE){
                    section_detail_8.setVisibility(View.GONE); }else{ section_detail_8.setVisibility(View.VISIBLE); } } });

        section_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_9.getVisibility() ==View.VISIBLE){
                    section_detail_9.setVisibility(View.GONE); }else{ section_detail_9.setVisibility(View.VISIBLE); } } });

        section_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_10.getVisibility() ==View.VISIBLE){
                    section_detail_10.setVisibility(View.GONE); }else{ section_detail_10.setVisibility(View.VISIBLE); } } });

        section_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_11.getVisibility() ==View.VISIBLE){
                    section_detail_11.setVisibility(View.GONE); }else{ section_detail_11.setVisibility(View.VISIBLE); } } });

        section_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_12.getVisibility() ==View.VISIBLE){
                    section_detail_12.setVisibility(View.GONE); }else{ section_detail_12.setVisibility(View.VISIBLE); } } });

        section_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_13.getVisibility() ==View.VISIBLE){
                    section_detail_13.setVisibility(View.GONE); }else{ section_detail_13.setVisibility(View.VISIBLE); } } });

        section_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_14.getVisibility() ==View.VISIBLE){
                    section_detail_14.setVisibility(View.GONE); }else{ section_detail_14.setVisibility(View.VISIBLE); } } });

        section_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_15.getVisibility() ==View.VISIBLE){
                    section_detail_15.setVisibility(View.GONE); }else{ section_detail_15.setVisibility(View.VISIBLE); } } });

        section_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_16.getVisibility() ==View.VISIBLE){
                    section_detail_16.setVisibility(View.GONE); }else{ section_detail_16.setVisibility(View.VISIBLE); } } });

        section_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_17.getVisibility() ==View.VISIBLE){
                    section_detail_17.setVisibility(View.GONE); }else{ section_detail_17.setVisibility(View.VISIBLE); } } });

        section_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_18.getVisibility() ==View.VISIBLE){
                    section_detail_18.setVisibility(View.GONE); }else{ section_detail_18.setVisibility(View.VISIBLE); } } });

        section_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_19.getVisibility() ==View.VISIBLE){
                    section_detail_19.setVisibility(View.GONE); }else{ section_detail_19.setVisibility(View.VISIBLE); } } });

        section_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_20.getVisibility() ==View.VISIBLE){
                    section_detail_20.setVisibility(View.GONE); }else{ section_detail_20.setVisibility(View.VISIBLE); } } });

        section_21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_21.getVisibility() ==View.VISIBLE){
                    section_detail_21.setVisibility(View.GONE); }else{ section_detail_21.setVisibility(View.VISIBLE); } } });

        section_22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_22.getVisibility() ==View.VISIBLE){
                    section_detail_22.setVisibility(View.GONE); }else{ section_detail_22.setVisibility(View.VISIBLE); } } });

        // Last pair. Adding a section needs a new header field and detail field, a lookup for each
        // in findViewById, a GONE call above and a listener like this one.
        section_23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section_detail_23.getVisibility() ==View.VISIBLE){
                    section_detail_23.setVisibility(View.GONE); }else{ section_detail_23.setVisibility(View.VISIBLE); } } });
    }

    /**
     * Binds the fields from the layout set in onCreate. The private method has no parameters, so
     * the no-argument call in onCreate resolves here, while the int-argument calls inside still
     * reach the framework lookup.
     */
    private void findViewById() {
        // Each cast assumes the id refers to a LinearLayout; any other view type under that id
        // throws ClassCastException when the screen opens.
        section_1 =(LinearLayout)findViewById(R.id.section_1);
        section_2 =(LinearLayout)findViewById(R.id.section_2);
        section_3 =(LinearLayout)findViewById(R.id.section_3);
        section_4 =(LinearLayout)findViewById(R.id.section_4);
        section_5 =(LinearLayout)findViewById(R.id.section_5);
        section_6 =(LinearLayout)findViewById(R.id.section_6);
        section_7 =(LinearLayout)findViewById(R.id.section_7);
        section_8 =(LinearLayout)findViewById(R.id.section_8);
        section_9 =(LinearLayout)findViewById(R.id.section_9);
        section_10 =(LinearLayout)findViewById(R.id.section_10);
        section_11 =(LinearLayout)findViewById(R.id.section_11);
        section_12 =(LinearLayout)findViewById(R.id.section_12);
        section_13 =(LinearLayout)findViewById(R.id.section_13);
        section_14 =(LinearLayout)findViewById(R.id.section_14);
        section_15 =(LinearLayout)findViewById(R.id.section_15);
        section_16 =(LinearLayout)findViewById(R.id.section_16);
        section_17 =(LinearLayout)findViewById(R.id.section_17);
        section_18 =(LinearLayout)findViewById(R.id.section_18);
        section_19 =(LinearLayout)findViewById(R.id.section_19);
        section_20 =(LinearLayout)findViewById(R.id.section_20);
        section_21 =(LinearLayout)findViewById(R.id.section_21);
        section_22 =(LinearLayout)findViewById(R.id.section_22);
        section_23 =(LinearLayout)findViewById(R.id.section_23);

        section_detail_1 =(LinearLayout)findViewById(R.id.section_detail_1);
        section_detail_2 =(LinearLayout)findViewById(R.id.section_detail_2);
        section_detail_3 =(LinearLayout)findViewById(R.id.section_detail_3);
        section_detail_4 =(LinearLayout)findViewById(R.id.section_detail_4);
        section_detail_5 =(LinearLayout)findViewById(R.id.section_detail_5);
        section_detail_6 =(LinearLayout)findViewById(R.id.section_detail_6);
        section_detail_7 =(LinearLayout)findViewById(R.id.section_detail_7);
        section_detail_8 =(LinearLayout)findViewById(R.id.section_detail_8);
        section_detail_9 =(LinearLayout)findViewById(R.id.section_detail_9);
        section_detail_10 =(LinearLayout)findViewById(R.id.section_detail_10);
        section_detail_11 =(LinearLayout)findViewById(R.id.section_detail_11);
        section_detail_12 =(LinearLayout)findViewById(R.id.section_detail_12);
        section_detail_13 =(LinearLayout)findViewById(R.id.section_detail_13);
        section_detail_14 =(LinearLayout)findViewById(R.id.section_detail_14);
        section_detail_15 =(LinearLayout)findViewById(R.id.section_detail_15);
        section_detail_16 =(LinearLayout)findViewById(R.id.section_detail_16);
        section_detail_17 =(LinearLayout)findViewById(R.id.section_detail_17);
        section_detail_18 =(LinearLayout)findViewById(R.id.section_detail_18);
        section_detail_19 =(LinearLayout)findViewById(R.id.section_detail_19);
        section_detail_20 =(LinearLayout)findViewById(R.id.section_detail_20);
        section_detail_21 =(LinearLayout)findViewById(R.id.section_detail_21);
        section_detail_22 =(LinearLayout)findViewById(R.id.section_detail_22);
        section_detail_23 =(LinearLayout)findViewById(R.id.section_detail_23);

        // Must be assigned here because onCreate passes it to setSupportActionBar straight after
        // this method returns.
        mToolbar = (Toolbar) findViewById(R.id.toolbarMainHome);
    }

    /**
     * Swaps the action bar's text title for an inflated custom view. It reads getSupportActionBar,
     * so it only works after setSupportActionBar has run. The up arrow and the built-in title are
     * switched off so only the custom view shows.
     */
    private void CustomToolbarTitle() {
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Colors the action bar background from the black color resource; onCreate also sets the
        // toolbar color directly afterwards.
        ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        // Inflated with no parent, so the root layout params from the XML are not applied; the
        // action bar supplies its own params when the view is attached.
        View v =inflator.inflate(R.layout.custom_layout_text, null);
        titleBar = (TextView)v.findViewById(R.id.titleBar);

        home_tool = (ImageView) v.findViewById(R.id.home_tool);
        // Hides the home icon that the custom toolbar layout carries, so this screen shows only
        // the heading.
        home_tool.setVisibility(View.GONE);

        // The heading is fixed text set on the custom view before the view is attached.
        titleBar.setText("Terms And Condition");
        // The view appears only because setDisplayShowCustomEnabled(true) was called above.
        getSupportActionBar().setCustomView(v);
    }
}
