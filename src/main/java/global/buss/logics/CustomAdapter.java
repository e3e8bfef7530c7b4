/*
 * Shows parallel lists of strings as rows of a table in a list view, with one list per column and
 * one index per row, and draws index 0 as a bold heading row. Each constructor stores a context, a
 * module type and seven to fourteen lists in fixed column fields. getCount takes the row count
 * from the first list. getView inflates or reuses a row layout, caches its views in a Holder,
 * styles the row by position, then fills or hides columns according to the module type. Some
 * module types treat one list as Base64 image data, which StringToBitMap turns into a Bitmap for
 * the row's single image cell.
 */
package global.buss.logics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ws.R;

import java.util.ArrayList;

import org.kobjects.base64.Base64;

public class CustomAdapter extends BaseAdapter {

    /**
     * Column data, one list per column, all indexed by row position, with index 0 of each holding
     * the heading text. Lists a constructor does not receive stay null, so each module type must
     * read only lists its constructor set. Every list it reads needs at least id.size() entries,
     * or get(position) in getView throws IndexOutOfBoundsException.
     */
    private ArrayList<String> id, firstName, lastName, fourth, fifth, sixth, seventh, eight, nine, ten, elevan, twelve, thirteen, fourteen, fifteen;
    private Context mContext;
    /**
     * Selects the switch branch in getView that decides which columns are filled, which are hidden
     * and which list is decoded as an image. Values other than 1, 2, 3, 4, 6 and 8 set no cell
     * text, so cells keep whatever the inflated or recycled view held.
     */
    int moduleType = 0;

    /**
     * Seven-list form: supplies exactly the lists module type 1 reads (id through seventh), and
     * eight to fifteen stay null.
     */
    public CustomAdapter(Context context, int type, ArrayList<String> one, ArrayList<String> two, ArrayList<String> three, ArrayList<String> four, ArrayList<String> five, ArrayList<String> six, ArrayList<String> seven) {
        mContext = context;
        moduleType = type;
        id = one;
        firstName = two;
        lastName = three;
        fourth = four;
        fifth = five;
        sixth = six;
        seventh = seven;

    }

    /**
     * Nine-list form: adds eight and nine, the lists module type 8 reads, where nine is decoded as
     * image data rather than shown as text.
     */
    public CustomAdapter(Context context, int type, ArrayList<String> one, ArrayList<String> two, ArrayList<String> three, ArrayList<String> four, ArrayList<String> five, ArrayList<String> six, ArrayList<String> seven, ArrayList<String> eight, ArrayList<String> nine) {
        mContext = context;
        moduleType = type;
        id = one;
        firstName = two;
        lastName = three;
        fourth = four;
        fifth = five;
        sixth = six;
        seventh = seven;
        this.eight = eight;
        this.nine = nine;
    }


    /**
     * Ten-list form: adds ten, which completes the lists module type 2 reads.
     */
    public CustomAdapter(Context context, int type, ArrayList<String> one, ArrayList<String> two, ArrayList<String> three, ArrayList<String> four, ArrayList<String> five, ArrayList<String> six, ArrayList<String> seven, ArrayList<String> eight, ArrayList<String> nine, ArrayList<String> ten) {
        mContext = context;
        moduleType = type;
        id = one;
        firstName = two;
        lastName = three;
        fourth = four;
        fifth = five;
        sixth = six;
        seventh = seven;
        this.eight = eight;
        this.nine = nine;
        this.ten = ten;
    }

    /**
     * Twelve-list form: adds elevan and twelve; module type 3 shows elevan as text and decodes
     * twelve as the row image.
     */
    public CustomAdapter(Context context, int type, ArrayList<String> one, ArrayList<String> two, ArrayList<String> three, ArrayList<String> four, ArrayList<String> five, ArrayList<String> six, ArrayList<String> seven, ArrayList<String> eight, ArrayList<String> nine, ArrayList<String> ten, ArrayList<String> elevan, ArrayList<String> twelve) {
        mContext = context;
        moduleType = type;
        id = one;
        firstName = two;
        lastName = three;
        fourth = four;
        fifth = five;
        sixth = six;
        seventh = seven;
        this.eight = eight;
        this.nine = nine;
        this.ten = ten;
        this.elevan = elevan;
        this.twelve = twelve;
    }



    /**
     * Thirteen-list form: adds thirteen, which module type 4 decodes as the row image while twelve
     * is shown as text.
     */
    public CustomAdapter(Context context, int type, ArrayList<String> one, ArrayList<String> two, ArrayList<String> three, ArrayList<String> four, ArrayList<String> five, ArrayList<String> six, ArrayList<String> seven, ArrayList<String> eight, ArrayList<String> nine, ArrayList<String> ten, ArrayList<String> elevan, ArrayList<String> twelve, ArrayList<String> thirteen) {
        mContext = context;
        moduleType = type;
        id = one;
        firstName = two;
        lastName = three;
        fourth = four;
        fifth = five;
        sixth = six;
        seventh = seven;
        this.eight = eight;
        this.nine = nine;
        this.ten = ten;
        this.elevan = elevan;
        this.twelve = twelve;
        this.thirteen = thirteen;
    }


    /**
     * Fourteen-list form: takes thirteen, fourteen and fifteen and leaves twelve null. Module type
     * 6 shows thirteen in the twelfth text column and never reads twelve.
     */
    public CustomAdapter(Context context, int type, ArrayList<String> one, ArrayList<String> two, ArrayList<String> three, ArrayList<String> four, ArrayList<String> five, ArrayList<String> six, ArrayList<String> seven, ArrayList<String> eight, ArrayList<String> nine, ArrayList<String> ten, ArrayList<String> elevan, ArrayList<String> thirteen, ArrayList<String> fourteen, ArrayList<String> fifteen) {
        mContext = context;
        moduleType = type;
        id = one;
        firstName = two;
        lastName = three;
        fourth = four;
        fifth = five;
        sixth = six;
        seventh = seven;
        this.eight = eight;
        this.nine = nine;
        this.ten = ten;
        this.elevan = elevan;
        this.thirteen = thirteen;
        this.fourteen = fourteen;
        this.fifteen = fifteen;

    }

    @Override
    public int getCount() {
        // The id list alone sets the row count, heading included; for example, five ids give one
        // heading row and four data rows.
        return id.size();
    }

    @Override
    public Object getItem(int pos) {
        // No item object or id is exposed; row data lives only in the column lists.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // Resolved from the context's resources on each call; HEADING_COLOR colours heading text
        // and bgColor is the background of data rows.
        int HEADING_COLOR = mContext.getResources().getColor(R.color.colorPrimary);
        int bgColor = mContext.getResources().getColor(R.color.default_android_bg);
        Holder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // each child is looked up once. Otherwise the Holder stored in the view's tag gives the
        // same references without another findViewById pass.
        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) mContext.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.demandlist, null);
            holder = new Holder();
            holder.txt_first = (TextView) convertView.findViewById(R.id.txt_first);
            holder.txt_second = (TextView) convertView.findViewById(R.id.txt_second);
            holder.txt_third = (TextView) convertView.findViewById(R.id.txt_third);
            holder.txt_fourth = (TextView) convertView.findViewById(R.id.txt_fourth);
            holder.txt_fifth = (TextView) convertView.findViewById(R.id.txt_fifth);
            holder.txt_sixth = (TextView) convertView.findViewById(R.id.txt_six);
            holder.txt_seventh = (TextView) convertView.findViewById(R.id.txt_seven);
            holder.txt_eight = (TextView) convertView.findViewById(R.id.txt_eight);
            holder.txt_nine = (TextView) convertView.findViewById(R.id.txt_nine);
            holder.txt_ten = (TextView) convertView.findViewById(R.id.txt_ten);
            holder.txt_elevan = (TextView) convertView.findViewById(R.id.txt_elevan);
            holder.txt_twelve = (TextView) convertView.findViewById(R.id.txt_twelve);
            // The thirteenth cell is an ImageView, not a TextView. That is why the styling below
            // skips it and why module types 3, 4 and 8 put a decoded bitmap there.
            holder.txt_thirteen = (ImageView) convertView.findViewById(R.id.txt_thirteen);
            holder.txt_fourteen = (TextView) convertView.findViewById(R.id.txt_fourteen);
            holder.txt_fifteen = (TextView) convertView.findViewById(R.id.txt_fIfteen);

            holder.lay_first = (LinearLayout) convertView.findViewById(R.id.lay_first);
            holder.lay_second = (LinearLayout) convertView.findViewById(R.id.lay_second);
            holder.lay_third = (LinearLayout) convertView.findViewById(R.id.lay_third);
            holder.lay_fourth = (LinearLayout) convertView.findViewById(R.id.lay_fourth);
            holder.lay_fifth = (LinearLayout) convertView.findViewById(R.id.lay_fifth);
            holder.lay_sixth = (LinearLayout) convertView.findViewById(R.id.lay_six);
            holder.lay_seventh = (LinearLayout) convertView.findViewById(R.id.lay_seven);
            holder.lay_eight = (LinearLayout) convertView.findViewById(R.id.lay_eight);
            holder.lay_nine = (LinearLayout) convertView.findViewById(R.id.lay_nine);
            holder.lay_ten = (LinearLayout) convertView.findViewById(R.id.lay_ten);
            holder.lay_elevan = (LinearLayout) convertView.findViewById(R.id.lay_eleven);
            holder.lay_twelve = (LinearLayout) convertView.findViewById(R.id.lay_twelve);
            holder.lay_thirteen = (LinearLayout) convertView.findViewById(R.id.lay_thirteen);
            holder.lay_fourteen = (LinearLayout) convertView.findViewById(R.id.lay_fourteen);
            holder.lay_fifteen = (LinearLayout) convertView.findViewById(R.id.lay_fifteen);

            // Storing the Holder as the tag is what lets the else branch recover it when this view
            // comes back as convertView.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

            // The first row is the heading row
            if (position == 0) {
                // Heading styling is a dark grey background with bold text in the primary colour;
                // only text cells are styled, since the image cell has no text colour.
                convertView.setBackgroundColor(Color.DKGRAY);
                holder.txt_first.setTextColor(HEADING_COLOR);
                holder.txt_second.setTextColor(HEADING_COLOR);
                holder.txt_third.setTextColor(HEADING_COLOR);
                holder.txt_fourth.setTextColor(HEADING_COLOR);
                holder.txt_fifth.setTextColor(HEADING_COLOR);
                holder.txt_sixth.setTextColor(HEADING_COLOR);
                holder.txt_seventh.setTextColor(HEADING_COLOR);
                holder.txt_eight.setTextColor(HEADING_COLOR);
                holder.txt_nine.setTextColor(HEADING_COLOR);
                holder.txt_ten.setTextColor(HEADING_COLOR);
                holder.txt_elevan.setTextColor(HEADING_COLOR);
                holder.txt_twelve.setTextColor(HEADING_COLOR);
                holder.txt_fourteen.setTextColor(HEADING_COLOR);
                holder.txt_fifteen.setTextColor(HEADING_COLOR);

                holder.txt_first.setTypeface(null, Typeface.BOLD);
                holder.txt_second.setTypeface(null, Typeface.BOLD);
                holder.txt_third.setTypeface(null, Typeface.BOLD);
                holder.txt_fourth.setTypeface(null, Typeface.BOLD);
                holder.txt_fifth.setTypeface(null, Typeface.BOLD);
                holder.txt_sixth.setTypeface(null, Typeface.BOLD);
                holder.txt_seventh.setTypeface(null, Typeface.BOLD);
                holder.txt_eight.setTypeface(null, Typeface.BOLD);
                holder.txt_nine.setTypeface(null, Typeface.BOLD);
                holder.txt_ten.setTypeface(null, Typeface.BOLD);
                holder.txt_elevan.setTypeface(null, Typeface.BOLD);
                holder.txt_twelve.setTypeface(null, Typeface.BOLD);
                holder.txt_fourteen.setTypeface(null, Typeface.BOLD);
                holder.txt_fifteen.setTypeface(null, Typeface.BOLD);
            }

            // Data rows reset background, colour and typeface explicitly. Without this, a view
            // first used for the heading and later recycled for another row would keep the grey
            // background and bold text. Position is never negative, so the two checks together
            // style every row.
            if (position > 0) {
                convertView.setBackgroundColor(bgColor);
                holder.txt_first.setTextColor(Color.BLACK);
                holder.txt_second.setTextColor(Color.BLACK);
                holder.txt_third.setTextColor(Color.BLACK);
                holder.txt_fourth.setTextColor(Color.BLACK);
                holder.txt_fifth.setTextColor(Color.BLACK);
                holder.txt_sixth.setTextColor(Color.BLACK);
                holder.txt_seventh.setTextColor(Color.BLACK);
                holder.txt_eight.setTextColor(Color.BLACK);
                holder.txt_nine.setTextColor(Color.BLACK);
                holder.txt_ten.setTextColor(Color.BLACK);
                holder.txt_elevan.setTextColor(Color.BLACK);
                holder.txt_twelve.setTextColor(Color.BLACK);
                holder.txt_fourteen.setTextColor(Color.BLACK);
                holder.txt_fifteen.setTextColor(Color.BLACK);

                holder.txt_first.setTypeface(null, Typeface.NORMAL);
                holder.txt_second.setTypeface(null, Typeface.NORMAL);
                holder.txt_third.setTypeface(null, Typeface.NORMAL);
                holder.txt_fourth.setTypeface(null, Typeface.NORMAL);
                holder.txt_fifth.setTypeface(null, Typeface.NORMAL);
                holder.txt_sixth.setTypeface(null, Typeface.NORMAL);
                holder.txt_seventh.setTypeface(null, Typeface.NORMAL);
                holder.txt_eight.setTypeface(null, Typeface.NORMAL);
                holder.txt_nine.setTypeface(null, Typeface.NORMAL);
                holder.txt_ten.setTypeface(null, Typeface.NORMAL);
                holder.txt_elevan.setTypeface(null, Typeface.NORMAL);
                holder.txt_twelve.setTypeface(null, Typeface.NORMAL);
                holder.txt_fourteen.setTypeface(null, Typeface.NORMAL);
                holder.txt_fifteen.setTypeface(null, Typeface.NORMAL);
            }


        // Each module type fills a different number of columns and hides the rest
        switch (moduleType) {
            // Type 1: seven text columns, id through seventh; columns eight to fifteen, the image
            // container included, are hidden.
            case 1:
                holder.txt_first.setText(id.get(position));
                holder.txt_second.setText(firstName.get(position));
                holder.txt_third.setText(lastName.get(position));
                holder.txt_fourth.setText(fourth.get(position));
                holder.txt_fifth.setText(fifth.get(position));
                holder.txt_sixth.setText(sixth.get(position));
                holder.txt_seventh.setText(seventh.get(position));
                holder.lay_eight.setVisibility(View.GONE);
                holder.lay_nine.setVisibility(View.GONE);
                holder.lay_ten.setVisibility(View.GONE);
                holder.lay_elevan.setVisibility(View.GONE);
                holder.lay_twelve.setVisibility(View.GONE);
                holder.lay_thirteen.setVisibility(View.GONE);
                holder.lay_fourteen.setVisibility(View.GONE);
                holder.lay_fifteen.setVisibility(View.GONE);
                break;


            // Type 2: ten text columns, id through ten; columns eleven to fifteen are hidden.
            case 2:
                holder.txt_first.setText(id.get(position));
                holder.txt_second.setText(firstName.get(position));
                holder.txt_third.setText(lastName.get(position));
                holder.txt_fourth.setText(fourth.get(position));
                holder.txt_fifth.setText(fifth.get(position));
                holder.txt_sixth.setText(sixth.get(position));
                holder.txt_seventh.setText(seventh.get(position));
                holder.txt_eight.setText(eight.get(position));
                holder.txt_nine.setText(nine.get(position));
                holder.txt_ten.setText(ten.get(position));
                holder.lay_elevan.setVisibility(View.GONE);
                holder.lay_twelve.setVisibility(View.GONE);
                holder.lay_thirteen.setVisibility(View.GONE);
                holder.lay_fourteen.setVisibility(View.GONE);
                holder.lay_fifteen.setVisibility(View.GONE);
                break;


            // Type 3: eleven text columns, with the twelfth text column hidden and the list twelve
            // decoded into the image cell, whose container is set visible explicitly.
            case 3:
                holder.txt_first.setText(id.get(position));
                holder.txt_second.setText(firstName.get(position));
                holder.txt_third.setText(lastName.get(position));
                holder.txt_fourth.setText(fourth.get(position));
                holder.txt_fifth.setText(fifth.get(position));
                holder.txt_sixth.setText(sixth.get(position));
                holder.txt_seventh.setText(seventh.get(position));
                holder.txt_eight.setText(eight.get(position));
                holder.txt_nine.setText(nine.get(position));
                holder.txt_ten.setText(ten.get(position));
                holder.txt_elevan.setText(elevan.get(position));
                holder.lay_twelve.setVisibility(View.GONE);
                // StringToBitMap returns null when decoding fails, which leaves the image cell
                // without a bitmap for that row.
                holder.txt_thirteen.setImageBitmap(StringToBitMap(twelve.get(position)));
                holder.lay_thirteen.setVisibility(View.VISIBLE);
                holder.lay_fourteen.setVisibility(View.GONE);
                holder.lay_fifteen.setVisibility(View.GONE);
                break;

            // Type 4: twelve text columns and the list thirteen as the image; here the ImageView
            // itself, not its lay_thirteen container, is set visible.
            case 4:
                holder.txt_first.setText(id.get(position));
                holder.txt_second.setText(firstName.get(position));
                holder.txt_third.setText(lastName.get(position));
                holder.txt_fourth.setText(fourth.get(position));
                holder.txt_fifth.setText(fifth.get(position));
                holder.txt_sixth.setText(sixth.get(position));
                holder.txt_seventh.setText(seventh.get(position));
                holder.txt_eight.setText(eight.get(position));
                holder.txt_nine.setText(nine.get(position));
                holder.txt_ten.setText(ten.get(position));
                holder.txt_elevan.setText(elevan.get(position));
                holder.txt_twelve.setText(twelve.get(position));
                holder.txt_thirteen.setImageBitmap(StringToBitMap(thirteen.get(position)));
                holder.txt_thirteen.setVisibility(View.VISIBLE);
                holder.lay_fourteen.setVisibility(View.GONE);
                holder.lay_fifteen.setVisibility(View.GONE);
                break;

            // Type 6: fourteen text columns with the image container hidden. The twelfth text
            // column shows the list thirteen because the fourteen-list constructor fills thirteen
            // and leaves twelve null.
            case 6:
                holder.txt_first.setText(id.get(position));
                holder.txt_second.setText(firstName.get(position));
                holder.txt_third.setText(lastName.get(position));
                holder.txt_fourth.setText(fourth.get(position));
                holder.txt_fifth.setText(fifth.get(position));
                holder.txt_sixth.setText(sixth.get(position));
                holder.txt_seventh.setText(seventh.get(position));
                holder.txt_eight.setText(eight.get(position));
                holder.txt_nine.setText(nine.get(position));
                holder.txt_ten.setText(ten.get(position));
                holder.txt_elevan.setText(elevan.get(position));
                holder.txt_twelve.setText(thirteen.get(position));
                holder.lay_thirteen.setVisibility(View.GONE);
                holder.txt_fourteen.setText(fourteen.get(position));
                holder.txt_fifteen.setText(fifteen.get(position));
                break;
          // Type 8: eight text columns and the list nine shown only as the image. Text columns
          // nine to twelve, fourteen and fifteen are hidden, and lay_thirteen is left as it was.
          case 8:
            holder.txt_first.setText(id.get(position));
            holder.txt_second.setText(firstName.get(position));
            holder.txt_third.setText(lastName.get(position));
            holder.txt_fourth.setText(fourth.get(position));
            holder.txt_fifth.setText(fifth.get(position));
            holder.txt_sixth.setText(sixth.get(position));
            holder.txt_seventh.setText(seventh.get(position));
            holder.txt_eight.setText(eight.get(position));
            holder.lay_nine.setVisibility(View.GONE);
            holder.txt_thirteen.setImageBitmap(StringToBitMap(nine.get(position)));
            holder.txt_thirteen.setVisibility(View.VISIBLE);
            holder.lay_ten.setVisibility(View.GONE);
            holder.lay_elevan.setVisibility(View.GONE);
            holder.lay_twelve.setVisibility(View.GONE);
            holder.lay_fourteen.setVisibility(View.GONE);
            holder.lay_fifteen.setVisibility(View.GONE);
            break;

        }

        // The same view object is returned so the list can hand it back later as convertView, with
        // its tag still holding the Holder.
        return convertView;
    }

    /**
     * View references found once per inflated row and kept in the row's tag. txt_ fields are the
     * cells, and lay_ fields are their containers, which the module types hide with View.GONE.
     */
    public class Holder {
        TextView txt_first,txt_second,txt_third,txt_fourth,txt_fifth,txt_sixth,txt_seventh,txt_eight,txt_nine,txt_ten,txt_elevan,txt_twelve,txt_fourteen,txt_fifteen;
        ImageView txt_thirteen;
        LinearLayout lay_first,lay_second,lay_third,lay_fourth,lay_fifth,lay_sixth,lay_seventh,lay_eight,lay_nine,lay_ten,lay_elevan,lay_twelve,lay_thirteen,lay_fourteen,lay_fifteen;



    }

    /**
     * Decodes a Base64 string into bytes, then decodes the whole byte array into a Bitmap. Any
     * exception from either step yields null, and BitmapFactory itself returns null when the bytes
     * are not an image format it can read.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
