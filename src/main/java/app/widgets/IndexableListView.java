package app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose fast scroller shows the sections of an adapter that is a SectionIndexer. It is
 * kept visible, as the platform hides it on a list shorter than about four screens.
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context) {
		super(context);
		// Set in every constructor, so views inflated from XML through the attrs constructors also
		// keep it.
		setFastScrollAlwaysVisible(true);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFastScrollAlwaysVisible(true);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFastScrollAlwaysVisible(true);
	}
}
