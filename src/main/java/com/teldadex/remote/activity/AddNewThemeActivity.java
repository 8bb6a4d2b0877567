/*
 * Lets the user manage a tree of themes held on a server. It fetches the flat theme list and
 * rebuilds it into a parent/child tree shown as indented, checkable rows. The user can rename the
 * checked theme, add a top-level theme, or add a theme one level below the checked one. Every
 * server call reports back through onSuccess or onFailure, keyed by a task name, and each
 * successful add or rename refetches the list, which rebuilds the tree and clears the selection.
 * The mode buttons set selectOption, and Save acts on it together with setThemeVal and
 * setThemeLevel, which row clicks fill in.
 */
package com.teldadex.remote.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldadex.remote.CoreApp;
import com.teldadex.remote.R;
import com.teldadex.remote.nLevel.NLevelAdapterAdd;
import com.teldadex.remote.nLevel.NLevelItem;
import com.teldadex.remote.nLevel.NLevelView;
import com.teldadex.remote.util.DialogUtil;
import com.teldadex.remote.util.ProgressDialogUtil;
import com.teldadex.remote.util.ToastUtil;
import com.teldadex.remote.webservices.ApiHelper;
import com.teldadex.remote.webservices.interfaces.ApiResponseHelper;
import com.teldadex.remote.webservices.model.AddThemeResponse;
import com.teldadex.remote.webservices.model.GetThemeResponse;
import com.teldadex.remote.webservices.model.RenameThemeResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class AddNewThemeActivity extends AppCompatActivity implements ApiResponseHelper, View.OnClickListener {



    Button btnEdit,btnAddNew,btnLayerBelow,btnSave;
    ImageView imgBack;
    EditText edtThemeName;
    ProgressDialog pd;
    Spinner spinnerTheme;
    /**
     * Chosen mode: 0 none yet, 1 rename the checked theme, 2 add a top-level theme, 3 add a theme
     * below the checked one; Save refuses to act while it is 0.
     */
    int selectOption=0;
    ListView listView;
    /**
     * Flat theme list from the last fetch; setTreeView reads it to build the tree, and it is
     * cleared and refilled on every get_theme reply.
     */
    ArrayList<GetThemeResponse.Datum> arrayListTheme; //for spinner

    NLevelAdapterAdd adapter; //for listview

    String[] arrTheme = {"Select Theme", "Animals", "Ocean", "Architecture", "Heavenly", "Cars", "Cycles", "Nature"};
    /**
     * Id of the checked theme, empty when nothing is checked; Save needs it non-empty for rename
     * and add-below.
     */
    String setThemeVal="";
    /**
     * Level of the checked theme as a numeric string; add-below sends it plus one.
     */
    String setThemeLevel="";
    /**
     * selectPos is the flat-list index of the checked row, with 0 also used when nothing is
     * checked; setPos is the running counter that hands out those indexes while the tree is built.
     */
    int selectPos =0,setPos=0;
   /**
    * Flattened tree rows in depth-first order, where each row's stored position equals its index
    * here.
    */
   ArrayList<NLevelItem> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_theme);

        init();
    }

    /**
     * Binds the views, routes every button and the back image to onClick, then starts the first
     * fetch.
     */
    private void init() {

        hideKeyboard();


        arrayListTheme =new ArrayList<>();
        edtThemeName =findViewById(R.id.edt_theme);
        btnEdit =findViewById(R.id.btn_edit);
        btnAddNew =findViewById(R.id.btn_add);
        btnLayerBelow =findViewById(R.id.btn_layer);
        btnSave =findViewById(R.id.btn_save);
        imgBack =findViewById(R.id.img_back);
        listView =findViewById(R.id.listView1);


        btnEdit.setOnClickListener(this);
        btnAddNew.setOnClickListener(this);
        btnLayerBelow.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        getData();
    }

    /**
     * Fetches all themes; the reply arrives in onSuccess as get_theme, which closes the dialog
     * shown here. Offline, only an error dialog appears and nothing is refreshed.
     */
    private void getData() {

        if (CoreApp.cd.isConnectingToInternet()) {

            pd = ProgressDialogUtil.getProgressDialogMsg(AddNewThemeActivity.this, getResources().getString(R.string.login_online));
            pd.show();
            new ApiHelper().getTheme("", AddNewThemeActivity.this);


        } else {
            DialogUtil.showDialogMsg(AddNewThemeActivity.this, "Internet Error", getResources().getString(R.string.login_offline));

        }

    }

    private void setSpinner() {

        if(arrayListTheme.size()==0) {
            arrayListTheme.add(new GetThemeResponse.Datum("", "Select Theme", "", "", ""));
        }
        ArrayAdapter<GetThemeResponse.Datum> adapterNav = new ArrayAdapter<GetThemeResponse.Datum>(AddNewThemeActivity.this,android.R.layout.simple_spinner_item,arrayListTheme);

        adapterNav.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTheme.setAdapter(adapterNav);

        spinnerTheme.setSelection(0);

        //theme list
        spinnerTheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(i !=0)
                {

                    setThemeVal=arrayListTheme.get(i).getId();
                    setThemeLevel=arrayListTheme.get(i).getLevel();
                }
                else {
                    setThemeVal="";
                    setThemeLevel="";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Each mode button fills its own background, outlines the other two and clears the
            // name field, so text typed for one mode is not saved under another.
            case R.id.btn_edit:
                selectOption=1;
                btnEdit.setBackgroundResource(R.drawable.btn_bg_new);
                btnAddNew.setBackgroundResource(R.drawable.btn_border_new);
                btnLayerBelow.setBackgroundResource(R.drawable.btn_border_new);

                btnEdit.setTextColor(getResources().getColor(R.color.white));
                btnAddNew.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnLayerBelow.setTextColor(getResources().getColor(R.color.colorPrimary));

                edtThemeName.setText("");

               break;

            case R.id.btn_add:
                selectOption=2;
                btnEdit.setBackgroundResource(R.drawable.btn_border_new);
                btnAddNew.setBackgroundResource(R.drawable.btn_bg_new);
                btnLayerBelow.setBackgroundResource(R.drawable.btn_border_new);

                btnEdit.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnAddNew.setTextColor(getResources().getColor(R.color.white));
                btnLayerBelow.setTextColor(getResources().getColor(R.color.colorPrimary));

                edtThemeName.setText("");

                break;

            case R.id.btn_layer:

                selectOption=3;
                btnEdit.setBackgroundResource(R.drawable.btn_border_new);
                btnAddNew.setBackgroundResource(R.drawable.btn_border_new);
                btnLayerBelow.setBackgroundResource(R.drawable.btn_bg_new);

                btnEdit.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnAddNew.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnLayerBelow.setTextColor(getResources().getColor(R.color.white));

                edtThemeName.setText("");

                break;


            case R.id.btn_save:

                if(selectOption !=0 ) {

                    // Adding a top-level theme needs no checked row: it is sent with parent id 0
                    // and level 1.
                    if(selectOption ==2) {

                        if (!edtThemeName.getText().toString().trim().equalsIgnoreCase("")) {
                            hideKeyboard();

                            new ApiHelper().addTheme("0", edtThemeName.getText().toString().trim(), "1", AddNewThemeActivity.this);

                        } else {
                            ToastUtil.showToastLong(AddNewThemeActivity.this, "Please enter the theme name");
                        }
                    }

                    else {

                        // Rename and add-below both act on the checked row, so a row must be
                        // checked first.
                        if(!setThemeVal.equalsIgnoreCase("")) {


                            if (!edtThemeName.getText().toString().trim().equalsIgnoreCase("")) {

                                if(selectOption ==1) {
                                    hideKeyboard();

                                    new ApiHelper().renameTheme(setThemeVal, edtThemeName.getText().toString().trim(), AddNewThemeActivity.this);

                                }
                                else if(selectOption ==3) {
                                    hideKeyboard();
                                    // The new theme goes one level deeper than its parent, e.g. a
                                    // checked theme at level 2 gives level 3.
                                    new ApiHelper().addTheme(setThemeVal, edtThemeName.getText().toString().trim(), "" + (Integer.parseInt(setThemeLevel) + 1), AddNewThemeActivity.this);

                                }

                            } else {
                                ToastUtil.showToastLong(AddNewThemeActivity.this, "Please enter the theme name");
                            }
                        }
                        else {
                            ToastUtil.showToastLong(AddNewThemeActivity.this, "Please select theme");
                        }
                    }

                }
                else {
                    ToastUtil.showToastLong(AddNewThemeActivity.this, "Please select the option from above three");
                }

                break;

            case R.id.img_back:

                finish();

                break;

            default:
                break;
        }

    }


    /**
     * Dispatches on the task name the request was made with. After a successful add or rename, the
     * name field is cleared and the list is refetched, which rebuilds the tree and drops the
     * checked row.
     */
    @Override
    public void onSuccess(Response<JsonElement> response, String taskPerform) {

        // Closes the fetch dialog if it is still open; add and rename show none, which
        // dismissDialog tolerates.
        dismissDialog();

        if (taskPerform.equalsIgnoreCase("add_theme")) {

            AddThemeResponse addThemeResponse = new Gson().fromJson(response.body(), AddThemeResponse.class);
            if (addThemeResponse != null) {
                if (addThemeResponse.getResponse().getCode().equalsIgnoreCase("200")) {
                    edtThemeName.setText("");
                    getData();

                } else {
                    DialogUtil.showDialogMsg(AddNewThemeActivity.this, "Error", addThemeResponse.getResponse().getMsg());
                }
            } else {

                DialogUtil.showDialogMsg(AddNewThemeActivity.this, "Error", getResources().getString(R.string.error_try_again));
            }
        }

        else if (taskPerform.equalsIgnoreCase("get_theme")) {

            GetThemeResponse getThemeResponse = new Gson().fromJson(response.body(), GetThemeResponse.class);
            if (getThemeResponse != null) {
                // A reply without code 200, or one that does not parse, empties the list so the
                // tree is rebuilt with no rows.
                if (getThemeResponse.getResponse().getCode().equalsIgnoreCase("200")) {
                    arrayListTheme.clear();
                    arrayListTheme.addAll(getThemeResponse.getResponse().getData());
                    setSpinnerList();

                } else {
                    arrayListTheme.clear();
                    setSpinnerList();
                }
            } else {
                arrayListTheme.clear();
                setSpinnerList();
            }
        }

        else if (taskPerform.equalsIgnoreCase("rename_theme")) {

            RenameThemeResponse renameThemeResponse = new Gson().fromJson(response.body(), RenameThemeResponse.class);
            if (renameThemeResponse != null) {
                if (renameThemeResponse.getResponse().getCode().equalsIgnoreCase("200")) {
                    edtThemeName.setText("");
                    getData();

                } else {
                    DialogUtil.showDialogMsg(AddNewThemeActivity.this, "Error", renameThemeResponse.getResponse().getMsg());
                }
            } else {

                DialogUtil.showDialogMsg(AddNewThemeActivity.this, "Error", getResources().getString(R.string.error_try_again));
            }
        }
    }

    /**
     * Any failed call, whatever its task, closes the dialog and shows the same server error.
     */
    @Override
    public void onFailure(String taskPerform) {

        dismissDialog();

        DialogUtil.showDialogMsg(AddNewThemeActivity.this, "Server Error", getResources().getString(R.string.server_error_try_again));

    }

    /**
     * pd stays null until the first online fetch and may already be closed, so both cases are
     * checked before dismissing.
     */
    private void dismissDialog() {
        try {
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSpinnerList() {



        // A fresh list replaces the old one on every rebuild, and a new adapter is bound to it.
        // Every row starts unchecked, so the chosen theme is cleared too.
        list = new ArrayList<NLevelItem>();
        selectPos=0;
        setThemeVal="";
        final LayoutInflater inflater = LayoutInflater.from(AddNewThemeActivity.this);
        // Passing true resets the position counter so numbering starts at 0 on each rebuild;
        // parent id 0 selects the top-level themes.
        JSONArray jsonArray=setTreeView(true,"0");

        // nestedLoop walks the tree in the same depth-first order setTreeView numbered it, so each
        // row lands at the index equal to its position: roots A and B, with A's child C, get
        // positions 0, 2 and 1 and are added as A, C, B at indexes 0, 1, 2.
        nestedLoop(jsonArray.toString(),null,inflater,0);


        adapter = new NLevelAdapterAdd(list);
        listView.setAdapter(adapter);

    }



    // Builds the theme tree for the given parent id, numbering nodes in depth-first order
    private JSONArray setTreeView(boolean isParent, String strParentId) {

        JSONArray jArray = new JSONArray();

        if(isParent) {
            setPos=0;
        }
        // Scans the whole flat list for each node and picks the items whose parent id matches, so
        // children keep the server's order.
        for(int i=0;i<arrayListTheme.size();i++) {

            if (arrayListTheme.get(i).getParent_id().equalsIgnoreCase(strParentId)) {

                try {

                    JSONObject jParent = new JSONObject();
                    jParent.put("id", "" +arrayListTheme.get(i).getId());
                    jParent.put("theme", "" +arrayListTheme.get(i).getTheme());
                    jParent.put("level", "" +arrayListTheme.get(i).getLevel());
                    jParent.put("parent_id", "" +arrayListTheme.get(i).getParent_id());
                    // Every row starts unchecked.
                    jParent.put("status", "0");
                    // The number is taken before recursing into the children, which gives a parent
                    // a lower number than all of its descendants.
                    jParent.put("position", ""+setPos);

                    setPos++;

                    JSONArray jChildArray = setTreeView(false, "" +arrayListTheme.get(i).getId());
                    jParent.put("child", jChildArray);


                    jArray.put(jParent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("herearr","herearr"+jArray.toString());
        return jArray;
    }







    /**
     * Turns the JSON tree back into rows: it appends each node to list, then recursively its
     * children, with the node as their parent and the depth one higher.
     */
    private void nestedLoop(String json,NLevelItem nItem,final LayoutInflater inflater,int level) {
        try {
            JSONArray jItemArray = new JSONArray(json);
            int itemlength = jItemArray.length();
            for(int i=0;i<itemlength;i++) {

                JSONObject oJSONObject = jItemArray.getJSONObject(i);
                int childCount = oJSONObject.getJSONArray("child").length();


                // childCount <= 0 marks the row as a leaf.
                final NLevelItem item=itemView(i,oJSONObject.getString("position"),oJSONObject.getString("id"),oJSONObject.getString("theme"),oJSONObject.getString("level"),oJSONObject.getString("parent_id"),oJSONObject.getString("status"),nItem,inflater,level,childCount <= 0);

                Log.e("herepos","herepos"+oJSONObject.getString("position")+" "+oJSONObject.getString("theme"));
                list.add(item);
                if(childCount > 0) {
                    String child=oJSONObject.getJSONArray("child").toString();
                    nestedLoop(child,item,inflater,level + 1);
                }
            }
        }
        catch (Exception e) {}
    }

    /**
     * Wraps one theme in an NLevelItem whose view is built on demand; level sets the indent, and
     * the row's click handler keeps track of the single checked theme.
     */
    private NLevelItem itemView(int index, String position,String id, String theme, String themeLevel, String parentId, String status,
                                NLevelItem parent, final LayoutInflater inflater, final int level, final boolean isLastEle) {
        // The stored position, not the sibling index, identifies the row later on.
        NLevelItem mItem = new NLevelItem(Integer.valueOf(position),id,theme,themeLevel,parentId,status, parent, new NLevelView() {
            @Override
            public View getView(final NLevelItem item) {
                final View v = inflater.inflate(R.layout.list_item, null);


                LinearLayout listItemContainer = v.findViewById(R.id.listItemContainer);
                final TextView txtThemeName = v.findViewById(R.id.textView);
                final ImageView img=v.findViewById(R.id.img);

                txtThemeName.setText(item.getTheme());

                // Status 1 draws the row as checked. The checkbox image is then indented by
                // (level+1)*20: 20 for a top-level row, 60 for a row two levels down.
                if (item.status.equalsIgnoreCase("1")) {
                    img.setBackgroundResource(R.drawable.check);
                } else {
                    img.setBackgroundResource(R.drawable.uncheck);

                }
                ((ViewGroup.MarginLayoutParams) img.getLayoutParams()).setMargins((level+1)*20, 0, 0, 0);

                listItemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("itemstatus","itemstatus"+item.getParent_id()+" "+item.getStatus()+" "+index+" "+item.getPosition());

                        // Looks the row up by its stored position, which matches its index in
                        // list.
                        int pos=item.getPosition();

                        // Top-level rows (parent id 0) and deeper rows are handled alike, except
                        // that checking a top-level row also calls toggle and filter on the
                        // adapter with that row, while a deeper row only refreshes.
                        if(list.get(pos).getParent_id().equalsIgnoreCase("0"))
                        {

                            // Tapping the checked row unchecks it and clears the selection.
                            if (list.get(pos).getStatus().equalsIgnoreCase("1")) {
                                list.get(pos).setStatus("0");
                                selectPos=0;
                                setThemeVal="";
                                adapter.notifyDataSetChanged();
                            }
                            else
                            {
                                list.get(pos).setStatus("1");

                                // Only one row stays checked: the previously checked row is
                                // unchecked before this one is recorded.
                                if(selectPos !=pos) {
                                    list.get(selectPos).setStatus("0");
                                }
                                selectPos=pos;
                                // These feed Save's rename and add-below actions.
                                setThemeVal=list.get(pos).getId();
                                setThemeLevel=list.get(pos).getLevel();

                                adapter.toggle(pos);
                                adapter.getFilter().filter(list.get(pos));
                            }

                        }
                        else {

                            if (list.get(pos).getStatus().equalsIgnoreCase("1")) {
                                list.get(pos).setStatus("0");
                                selectPos=0;
                                setThemeVal="";

                                adapter.notifyDataSetChanged();
                            }
                            else
                            {
                                list.get(pos).setStatus("1");

                                if(selectPos !=pos)
                                {
                                    list.get(selectPos).setStatus("0");
                                }
                                selectPos=pos;

                                setThemeVal=list.get(pos).getId();
                                setThemeLevel=list.get(pos).getLevel();
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
                return v;
            }
        });
        return mItem;
    }


    /**
     * Runs only when a view has focus, since the window token comes from that view.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }
}
