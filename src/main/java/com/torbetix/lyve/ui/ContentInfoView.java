package com.torbetix.lyve.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.FontUtils;
import com.torbetix.lyve.util.ScreenUtils;

import java.util.Date;

/**
 * Canvas based text display for ContentItem details. Drawn text information is: title, date, location.
 */
public class ContentInfoView extends RelativeLayout {

	/// The title bounds (left top right bottom)
    private final Rect mTitleBounds = new Rect();
    
    /// The date bounds (left top right bottom)
    private final Rect mDateBounds = new Rect();
    
    /// The location bounds (left top right bottom)
    private final Rect mLocationBounds = new Rect();
    
    /// Painter for the title
    private final TextPaint mTitlePaint = new TextPaint();
    
    /// Painter for the date/time
    private final TextPaint mDatePaint = new TextPaint();
    
    /// Title string
    private String mTitle;
    
    /// Date attached to content item
    private Date mDate;
    
    /// Location a content item was recorded at  
    private String mLocations;
    
    /// List of locations to be shown
    private TextView mLocationsView;
    
    /// Text justification to draw (left or right) 
    enum Justification { Left, Right }
    
    /**
     * Constructor
     * 
     * @param context application context
     */
    public ContentInfoView(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     * 
     * @param context application context
     * @param attrs view attributes to use for initialization
     */
    public ContentInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     * 
     * @param context application context
     * @param attrs view attributes to use for initialization
     * @param defStyle style to use
     */
    public ContentInfoView(Context context, AttributeSet attrs, int defStyle) {
    	
        super(context, attrs, defStyle);
        
        // Default text size of 20sp in pixels, used when the attributes give no android:textSize.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, ScreenUtils.getMetrics());
        
        // A one-entry attribute array, so index 0 below is textSize. The TypedArray must be
        // recycled after reading.
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textSize } );
        textSize = attributes.getDimensionPixelSize(0, textSize);
        attributes.recycle();
        
        // Text Style        
        mTitlePaint.setTypeface( FontUtils.getFont(FontUtils.Family.HelveticaNeueMedium));
        mTitlePaint.setTextSize(textSize);
        mTitlePaint.setColor( getResources().getColor(R.color.drawer_highlight));
        mTitlePaint.setAntiAlias(true);

        mDatePaint.setTypeface( FontUtils.getFont(FontUtils.Family.HelveticaNeue));
        mDatePaint.setTextSize(textSize);
        mDatePaint.setColor( getResources().getColor(R.color.white));
        mDatePaint.setAntiAlias(true);
        
        // RelativeLayout is a ViewGroup, which skips onDraw by default. Without this the title and
        // date would never be drawn.
        setWillNotDraw(false);
    }

    /**
     * Draws the given text in the given rectangle with the specified justification (if not null).
     * 
     * @param text text to draw
     * @param r rectangle to draw in
     * @param p painter with text style
     * @param j justification (either left or right)
     * @param c canvas to draw in
     */
    private void drawText(String text, final Rect r, final TextPaint p, Justification j, Canvas c) {
    	
    	if( text == null) 
    		return;     	
    	 
    	float x, y;            	
    	
    	switch( j) {
    		case Right:
    			// Puts the right edge of the full measured text on r.right. Text that is too wide
    			// would start left of r.left.
    			x = r.left + r.width() - p.measureText(text);
    			// y is the baseline. Lifting it by descent plus leading keeps descenders inside
    			// the rectangle.
    			y = r.bottom - getBaseline(p);
    			break;            			
    		default:
    			x = r.left;
    			y = r.bottom - getBaseline(p);
    			break;
    	}
    	
    	// Cut right side if text too long
    	text = TextUtils.ellipsize(text, p, r.width(), TextUtils.TruncateAt.END).toString();
    	
    	c.drawText(text, x, y, p);
    }
    
    /**
     * Format date to fit bounds.
     * 
     * @param date date to format 1st choice 
     * @param rect bounds to fit date into
     * @param painter painter to do measuring with
     * @return shorter format if needed
     */
    private String formatDate(Date date, final Rect rect, final TextPaint painter) {
    	
    	// A null date gives an empty string, so nothing visible is drawn.
    	String theDate = "";
    	
    	if( date != null) {            		
    	
    		// 1st choice:
	        theDate = DateUtils.getShortishDateTime( date.getTime(), DateUtils.timeZoneUTC());
	        
	        // 2nd choice:
	        if( painter.measureText( theDate) > rect.width())
	        	theDate = DateUtils.getShortDateTime( date.getTime(), DateUtils.timeZoneUTC());
	        
	        // 3rd choice: date only
	        if( painter.measureText( theDate) > rect.width())
	        	theDate = DateUtils.getShortDate( date.getTime(), DateUtils.timeZoneUTC());
        }
    	
    	return theDate;
    }
    
    
    /**
     * Calculate baseline height.
     * 
     * @param painter painter to do calculations with
     * @return baseline height
     */
    private float getBaseline(final TextPaint painter) {
    	    	
    	Paint.FontMetrics fm = painter.getFontMetrics();
    	
    	// Descent is positive and leading is usually 0. abs keeps the sum non-negative either way.
    	float baseLine = Math.abs(fm.descent);
    	baseLine += Math.abs(fm.leading);
    	    	
    	return baseLine;
    }
    
    /**
     * Get line height (ascent + descent + leading).
     * 
     * @param painter painter to do calculations with
     * @return line height
     */
    private float getLineHeight( final TextPaint painter) {    	
    	return getLineHeight( painter, false);
    }
    
    /**
     * Get line height (ascent + descent + leading).
     * 
     * @param painter painter to do calculations with
     * @param doNotCalculateLeading if true leading is not included in line height
     * @return line height
     */
    private float getLineHeight( final TextPaint painter, boolean doNotCalculateLeading) {
    	
    	Paint.FontMetrics metrics = painter.getFontMetrics();  
    	        
        // FontMetrics ascent is negative (above the baseline), so abs is needed to add it as a
        // height.
        float height = Math.abs(metrics.ascent) + Math.abs(metrics.descent);
        
        if( doNotCalculateLeading == false)
        	height += Math.abs(metrics.leading);
        
        return height;
    }
    
    /**
     * Clear view
     */
    public void clear() {
    	
    	// Empty strings rather than null, so drawText still runs and draws nothing.
    	mTitle = "";
    	mDate = null;
    	mLocations = "";
    	mLocationsView.setText( mLocations);

		invalidate();
    }

    /**
     * Render text on canvas.
     * 
     * @param c drawing canvas
     */
    @Override protected void onDraw(Canvas c) {
                                        	
        // Draws the background before the text is painted over it.
        super.onDraw(c);
        
        // Draw title
        drawText( mTitle, mTitleBounds, mTitlePaint, Justification.Left, c);
        
        // Draw date/time
        String date = formatDate( mDate, mDateBounds, mDatePaint);
               
        drawText( date, mDateBounds, mDatePaint, Justification.Left, c);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Use standard text view for location view
        mLocationsView = (TextView)findViewById( R.id.contentLocations);                
    }


    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                        
        // These paddings (5dp title to date, 2dp date to location) must stay equal to the ones in
        // onMeasure, or the measured height will not match the layout.
        float mTitlePadding =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,ScreenUtils.getMetrics());
        float mDatePadding =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,ScreenUtils.getMetrics());
        
        // Title        
        int titleHeight = Math.round( getLineHeight( mTitlePaint));        
        // Rectangles start 1px in from the left and top.
        mTitleBounds.set(1, 1, getWidth(), 1 + titleHeight);
        
        // Date and time
        top = 1 + Math.round(mTitlePadding) + titleHeight;                
        int dateHeight = Math.round( getLineHeight( mDatePaint));
        mDateBounds.set(1, top, getWidth(), top + dateHeight);
        
        // Location
        top += dateHeight + Math.round(mDatePadding);
        // The location height comes from the TextView's own paint, so it follows that view's text
        // size rather than this view's.
        int locationsHeight = Math.round( getLineHeight( mLocationsView.getPaint()));
        mLocationBounds.set( 1, top, getWidth(), top + locationsHeight);
        
        // Shift location bounds up by the font descent
        Paint.FontMetricsInt metrics = mLocationsView.getPaint().getFontMetricsInt();        
        // Moves the rectangle up by the location font's descent, e.g. a descent of 5 moves it 5px
        // up.
        mLocationBounds.offset(0, -metrics.descent);
        
        // Move location view to drawn location
        mLocationsView.layout( mLocationBounds.left, mLocationBounds.top, mLocationBounds.right,
        		mLocationBounds.bottom );
    }


    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
    	// Lets the children, including the location view, be measured before this view's height is
    	// replaced.
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
    	float mTitlePadding =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,ScreenUtils.getMetrics());
        float mDatePadding =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,ScreenUtils.getMetrics());
             	
        float total = 0;
        
        // Add title height
        total += mTitlePadding;
        total += getLineHeight( mTitlePaint);
        
        // Add date height
        total += getLineHeight( mDatePaint);
        total += mDatePadding;
            
        // Add location
        total += getLineHeight( mLocationsView.getPaint(), true);
                
        setMeasuredDimension(getMeasuredWidth(), Math.round(total));
    }


    /**
     * Initialize content item view with content information.
     * 
     * @param title title of content item
     * @param date content or item date
     * @param locations content or item location
     */
    public void setItem(final String title, final Date date, final String locations) {
    	
    	mTitle = title;
    	mDate = date; 
    	// null becomes "" so Html.fromHtml always gets a string.
    	mLocations = (locations != null ) ? locations : "";
    	
    	// Requires onFinishInflate to have found the location view.
    	mLocationsView.setText( Html.fromHtml( mLocations));
    	
    	// A width of 0 means no layout has run yet and the bounds are empty. A layout pass is
    	// needed before drawing makes sense.
    	if( getWidth() == 0)
    		requestLayout();
    	else
    		invalidate();
    }
}
