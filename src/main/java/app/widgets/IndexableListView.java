package app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose fast scroller shows the sections of an adapter that is a SectionIndexer.
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context) {
		super(context);
		setFastScrollEnabled(true);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFastScrollEnabled(true);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFastScrollEnabled(true);
	}
}
