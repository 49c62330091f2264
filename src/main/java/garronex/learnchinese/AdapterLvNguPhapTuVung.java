/*
 * Binds a list of RowDataText items to list rows, showing each item's getkName text beside the
 * fixed launcher icon. Rows are inflated from the given layout id only when the list offers no
 * recycled view. A ViewHolder kept in the row's tag holds the two child views, so reused rows skip
 * findViewById.
 */
package garronex.learnchinese;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.models.RowDataText;

import java.util.List;

public class AdapterLvNguPhapTuVung extends ArrayAdapter<RowDataText> {

	Activity ctx;
	int layoutId;
	List<RowDataText> listDatas;

	public AdapterLvNguPhapTuVung(Activity context, int layoutResourceId,
			List<RowDataText> objects) {
		super(context, layoutResourceId, objects);
		this.ctx = context;
		this.layoutId = layoutResourceId;
		this.listDatas = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		RowDataText model = listDatas.get(position);

		if (row == null) {

			LayoutInflater inflater = ctx.getLayoutInflater();

			row = inflater.inflate(layoutId, parent, false);

			holder = new ViewHolder(row);

			// The else branch casts this tag back, so every inflated row must carry its
			// ViewHolder.
			row.setTag(holder);
		} else {

			holder = (ViewHolder) row.getTag();
		}

		holder.mTextView.setText(model.getkName());
		holder.mImageView.setImageResource(R.drawable.ic_launcher);

		return row;
	}

	private static class ViewHolder {
		private TextView mTextView;
		private ImageView mImageView;

		private ViewHolder(View v) {

			mTextView = (TextView) v.findViewById(R.id.itemlv_text);
			mImageView = (ImageView) v.findViewById(R.id.itemlv_icon);

		}
	}
}
