/*
 * Shows a search screen whose list holds the five newest distinct search terms from the sousuohc
 * table, and hands a chosen or typed term to Search_ListVIew_Activity under the extra "gjz".
 * onCreate builds the DAO and calls init before loadSearchHistory, because loadSearchHistory fills
 * the adapter that init creates. Every change to the table (clearing all, deleting one row's term,
 * or recording a keyboard search) is followed by loadSearchHistory. That call rebuilds the list
 * field and pushes it into the adapter. The adapter, the item click listener and each row's delete
 * button all read that shared field.
 */
package com.alroza.hlj.vTwo3.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.hlj.xw.R;
import com.alroza.hlj.xw.activity.Father_Activity;
import com.alroza.hlj.xw.activity.Search_ListVIew_Activity;
import com.alroza.hlj.xw.jiexi.Seven_JieXi_;
import com.alroza.hlj.xw.jiexi.Seven_JieXi_Impl;
import com.alroza.kernel.db.DB_Dao;

import java.util.ArrayList;
import java.util.List;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

public class SearchYiJIActivity extends Father_Activity {
    private LinearLayout ll_resou;
    private EditText et_ss;
    private Button btn_sousuo, btn_cancel;
    private ListView lv_resou;
    private resou_Adapter resou_adapter;
    /**
     * Names shown in the history list. loadSearchHistory replaces this reference with a new list
     * each time, and the listeners read the field when clicked, so they always see the latest one.
     */
    private List<String> list;
    TextView qingkonglishi;
    LinearLayout llqingkong;
      private String s_geShi = "<font size=\"3\" face=\"arial\" color=\"#fd0000\">!{}!</font>";
    public static SearchYiJIActivity instance; //上下文
    DB_Dao db_dao;
    ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private Seven_JieXi_ seven_jieXi_ = new Seven_JieXi_Impl();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vtwo3_activity_search);
        // Set before init and loadSearchHistory run, since their DAO calls and intents pass
        // instance as the context.
        instance = SearchYiJIActivity.this;
        init_f();
        db_dao = new DB_Dao();

        // ll_search is not declared in this class, so it comes from the parent activity; this
        // screen hides it.
        ll_search.setVisibility(View.GONE);

        init();
        ImageView youjiantou = (ImageView) findViewById(R.id.youjiantou);
        youjiantou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        loadSearchHistory();

    }

  /**
   * Reads up to five distinct names into a fresh list, newest id first; limit 0,5 means offset 0,
   * count 5. It then closes the cursor and shows the clear-history row only when at least one name
   * came back. A null cursor or an empty result leaves the list empty and hides that row.
   */
  public void loadSearchHistory(){
      Cursor cursor = db_dao.dao_select_one(instance, "select distinct name from sousuohc  ORDER BY id desc limit 0,5");
      list=new ArrayList<>();
      if (cursor != null&&cursor.moveToFirst()) {
          do {
            String content =cursor.getString(cursor.getColumnIndex("name"));
              list.add(content);

          } while (cursor.moveToNext());
      }
      if (cursor != null) cursor.close();
      Log.d("EE",list.size()+"");
      // setmList has to follow the reassignment above, or the adapter would keep drawing the
      // previous list object.
      resou_adapter.setmList(list);
      resou_adapter.notifyDataSetChanged();
      if(list.size()>0){
          llqingkong.setVisibility(View.VISIBLE);
      }else{
          llqingkong.setVisibility(View.GONE);
      }

  }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same slide animation as the arrow, and the event is still passed on
        // to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Looks up the views, attaches the adapter with an empty list and registers the handlers. Only
     * the keyboard search action records a term in history; the search button does not.
     */
    private void init() {
        ll_resou = (LinearLayout) findViewById(R.id.ll_resou);
        et_ss = (EditText) findViewById(R.id.et_ss);
        btn_sousuo = (Button) findViewById(R.id.btn_sousuo);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        lv_resou = (ListView) findViewById(R.id.lv_resou);
        resou_adapter = new resou_Adapter();
        list = new ArrayList<>();
        resou_adapter.setmList(list);
        lv_resou.setAdapter(resou_adapter);
        qingkonglishi=(TextView)findViewById(R.id.qingkonglishi);
        llqingkong=(LinearLayout)findViewById(R.id.llqingkong);
        qingkonglishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes every history row, then reloads so both the list and the clear row
                // disappear.
                db_dao.execSQLDelete(instance, "delete from sousuohc ", new String[0]);
                loadSearchHistory();
            }
        });
        lv_resou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                i.setClass(instance, Search_ListVIew_Activity.class);
                // Matches the adapter's rows, because after each reload the field and the
                // adapter's mList are the same object.
                i.putExtra("gjz", list.get(position));
                startActivity(i);
            }
        });
        btn_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty after trimming only shows a toast; otherwise the untrimmed
                // text is passed on.
                if (et_ss.getText().toString().trim().equals("")) {
                    zSugar.toast(instance, "请输入搜索内容");
                } else {
                    Intent i = new Intent();

                    i.setClass(instance, Search_ListVIew_Activity.class);
                    i.putExtra("gjz", et_ss.getText().toString());
                    startActivity(i);
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_ss.setText("");
                ll_resou.setVisibility(View.VISIBLE);
            }
        });
        et_ss.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled, and it returns true to consume the event.
                // Other actions return false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (et_ss.getText().toString().trim().equals("")) {
                        zSugar.toast(instance, "请输入搜索内容");
                    } else {
                        Intent i = new Intent();
                        i.setClass(instance, Search_ListVIew_Activity.class);
                        i.putExtra("gjz", et_ss.getText().toString());
                        startActivity(i);

                        // The new row stores the term, the current time in milliseconds as a
                        // string in lv, and an empty content.
                        ContentValues values = new ContentValues();
                        values.put("name", et_ss.getText().toString());
                        values.put("lv", System.currentTimeMillis() + "");
                        values.put("content", "");
                        db_dao.dao_insert(instance, "sousuohc", values);
                        // Runs before the pruning below, yet the displayed list already holds only
                        // the five newest terms because of its own limit.
                        loadSearchHistory();
                        // keep only the five newest history entries
                      Cursor cursor = db_dao.dao_select_one(instance, "select distinct name from sousuohc  ORDER BY id desc limit 5,-1");
                        // In SQLite, limit 5,-1 skips the first five distinct names and returns
                        // all the rest. Each returned name is deleted from every row that holds
                        // it. For example, with seven distinct terms, the two oldest go.
                        if (cursor != null&&cursor.moveToFirst()) {
                            do {
                                String content =cursor.getString(cursor.getColumnIndex("name"));
                                db_dao.execSQLDelete(instance, "delete from sousuohc where name = ?", new String[]{content});
                            } while (cursor.moveToNext());
                        }
                        if (cursor != null) cursor.close();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Draws each name with a rank number. It keeps the same list reference it is given, so after
     * setmList the caller must call notifyDataSetChanged.
     */
    private class resou_Adapter extends BaseAdapter {
        List<String> mList;
        public void setmList(List<String> mList){
            this.mList = mList;
        }
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Shared across calls; both branches of getView assign it before it is used.
         */
        ViewHolder holder = null;

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A recycled view carries its ViewHolder in its tag, so findViewById runs only when a
            // row is first inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vtwo3_listitem_resou, parent, false);
                holder.resou_title = (TextView) view.findViewById(R.id.resou_title);
                holder.resou_num = (TextView) view.findViewById(R.id.resou_num);
                holder.qingchushuju = (TextView) view.findViewById(R.id.qingchushuju);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final int num = position + 1;
            String name = mList.get(position);
            holder.resou_title.setText(name);
            // Set again on every bind so a recycled row deletes the term at its current position,
            // not the one it showed before. All rows with that name are removed, then the list
            // reloads.
            holder.qingchushuju.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    db_dao.execSQLDelete(instance, "delete from sousuohc where name = ?", new String[]{list.get(position)});
                    loadSearchHistory();
                }
            });


            // Positions 0 to 2, shown as ranks 1 to 3, get the title-colour background with white
            // text. Both branches set the colours so a recycled row never keeps an earlier style.
            if (position < 3) {
                holder.resou_num.setBackgroundResource(R.color.sy_title_bg);
                holder.resou_num.setTextColor(Color.WHITE);

            } else {
                holder.resou_num.setBackgroundColor(Color.WHITE);
                holder.resou_num.setTextColor(Color.BLACK);
            }

            holder.resou_num.setText(num + "");
            return view;
        }


        private class ViewHolder {
            public TextView resou_title, qingchushuju;
            public TextView resou_num;
        }
    }
}
