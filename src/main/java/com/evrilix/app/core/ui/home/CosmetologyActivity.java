/*
 * Shows the user's stored car details and lets them choose a car-beauty service, then opens
 * CosmetologyStoreListActivity with fixed intent extras describing that choice. Two tabs share the
 * screen: the left panel lists single services, each of which launches the store list directly,
 * and the right panel picks front and/or rear window film before a next button launches it.
 * initElement binds every view into a field, initData sets the first tab and selects both film
 * sides, setListeners routes all clicks to onClick, and onResume re-reads the car fields from
 * DataRequest each time the screen shows. Selection state lives only in the views' own selected
 * and checked flags, which onClick reads and keeps in step.
 */
package com.evrilix.app.core.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.mine.MyGarageActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

/**
 * 车辆美容
 */
public class CosmetologyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Reference to this activity, assigned in setContentView and used as the Context for intents,
	 * DataRequest lookups, the image loader and toasts; it is null until setContentView has run.
	 */
	private CosmetologyActivity self;

	private TextView textview_titleName; // 中间标题显示
	
	// 车辆信息
	private RelativeLayout relativelayout_car;  //车辆详情
	/**
	 * Car summary views: they are filled in onResume rather than initData, so values changed on
	 * another screen show up when the user comes back here.
	 */
	private ImageView imageview_activity_maintenance_car_logo;  //车辆logo
	private TextView textview_activity_maintenance_car_name;  //品牌
	private TextView textview_activity_maintenance_car_displacement;  //车系
	private TextView textview_activity_maintenance_car_model_year;  //汽车年款
	private TextView textview_activity_maintenance_car_model_type;   //车型
	private TextView textview_activity_maintenance_car_buy_time;     //购车日期
	private TextView textview_activity_maintenance_car_mileage;      //当前里程
	private ImageView imageview_activity_maintenance_right;  //右箭头
	private TextView textview_activity_maintenance_explain;  //进入说明
	
	// 车辆或汽车部位选择
	private RelativeLayout relativelayout_activity_cosmetology_cosmetologytitle;  // 车辆美容标题
	/**
	 * Tab headers and their underlines: the chosen tab is selected with its underline visible and
	 * its panel shown, while the other tab is cleared with its underline and panel gone; initData
	 * and both tab cases in onClick set all six views together.
	 */
	private RelativeLayout relativelayout_activity_cosmetology_solarfilmtitle;    // 太阳膜标题
	private View view_activity_cosmetology_cosmetologytitle_underline;            // 车辆美容底线
	private View view_activity_cosmetology_solarfilmtitle_underline;              // 太阳膜底线
	/**
	 * Selected exactly when both the front and rear film sides are selected; every handler that
	 * changes a side recomputes it.
	 */
	private TextView textview_activity_cosmetology_all;  //全包
	/**
	 * Each film side is shown by three views (layout, image, checkbox) that are always set to the
	 * same state; the side handlers read the image's selected flag as the current state.
	 */
	private RelativeLayout relativelayout_activity_cosmetology_rearside;  //后车身
	private RelativeLayout relativelayout_activity_cosmetology_front;     //前挡风膜
	private ImageView imageview_activity_cosmetology_rearside;           //后车身
	private ImageView imageview_activity_cosmetology_front;              //前车身
	private CheckBox checkbox_activity_cosmetology_front;              //前车窗膜
	private CheckBox checkbox_activity_cosmetology_rearside;           // 后车窗膜
	/**
	 * Launches the film store list; it checks the two checkboxes, not the images, so those must
	 * stay in step.
	 */
	private TextView textview_activity_cosmetology_next;  //下一步
	
	
	/**
	 * Service panel shown under the beauty tab; each service text view below opens the store list
	 * with its own constants.
	 */
	private LinearLayout include_left; // 车身美容左边布局
	private TextView wax;  // 打蜡美容
	private TextView glaze;  // 封釉
	private TextView coating;  //镀膜
	private TextView plated_crystal;  //镀晶
	private TextView polishing;  //研磨抛光
	private TextView air_conditioning_cleaning;  //空调清洗消毒
	private TextView interior_cleaning;  //内饰清洗
	private TextView dermal_care;  //皮质护理
	private TextView formaldehyde_treatment;  //甲醛处理 
	private TextView unknown_one;  // 此处默认车型 所显示的三项 待安排
	private TextView unknown_two;
	private TextView unknown_three;
	private LinearLayout linearlayout_unknow; //上述三项的容器
	
	/**
	 * Film panel shown under the film tab, holding the front, rear and whole-car choices.
	 */
	private LinearLayout include_right;// 太阳膜右边布局
	
	private LinearLayout linearlayout_back;  //返回
	
	@Override
	protected void setContentView() {
		// The layout must be set before initElement calls findViewById, otherwise every lookup
		// returns null.
		setContentView(R.layout.activity_cosmetology);
		self = CosmetologyActivity.this;
	}

	@Override
	protected void initElement() {
		// Binds every view into its field; initData, setListeners and onClick dereference these
		// fields, so this must have run before them.
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		relativelayout_car = (RelativeLayout) findViewById(R.id.relativelayout_car);
		imageview_activity_maintenance_car_logo = (ImageView) findViewById(R.id.imageview_activity_maintenance_car_logo);
		textview_activity_maintenance_car_name = (TextView) findViewById(R.id.textview_activity_maintenance_car_name);
		textview_activity_maintenance_car_displacement = (TextView) findViewById(R.id.textview_activity_maintenance_car_displacement);
		textview_activity_maintenance_car_model_year = (TextView) findViewById(R.id.textview_activity_maintenance_car_model_year);
		textview_activity_maintenance_car_model_type = (TextView) findViewById(R.id.textview_activity_maintenance_car_model_type);
		textview_activity_maintenance_car_buy_time = (TextView) findViewById(R.id.textview_activity_maintenance_car_buy_time);
		textview_activity_maintenance_car_mileage = (TextView) findViewById(R.id.textview_activity_maintenance_car_mileage);
		imageview_activity_maintenance_right = (ImageView) findViewById(R.id.imageview_activity_maintenance_right);
		textview_activity_maintenance_explain = (TextView) findViewById(R.id.textview_activity_maintenance_explain);
		textview_activity_cosmetology_all = (TextView) findViewById(R.id.textview_activity_cosmetology_all);
		textview_activity_cosmetology_next = (TextView) findViewById(R.id.textview_activity_cosmetology_next);
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		relativelayout_activity_cosmetology_cosmetologytitle = (RelativeLayout) findViewById(R.id.relativelayout_activity_cosmetology_cosmetologytitle);
		relativelayout_activity_cosmetology_solarfilmtitle = (RelativeLayout) findViewById(R.id.relativelayout_activity_cosmetology_solarfilmtitle);
		relativelayout_activity_cosmetology_front = (RelativeLayout) findViewById(R.id.relativelayout_activity_cosmetology_front);
		relativelayout_activity_cosmetology_rearside = (RelativeLayout) findViewById(R.id.relativelayout_activity_cosmetology_rearside);
		view_activity_cosmetology_cosmetologytitle_underline = findViewById(R.id.view_activity_cosmetology_cosmetologytitle_underline);
		view_activity_cosmetology_solarfilmtitle_underline = findViewById(R.id.view_activity_cosmetology_solarfilmtitle_underline);
		include_left = (LinearLayout) findViewById(R.id.include_left);
		include_right = (LinearLayout) findViewById(R.id.include_right);
		wax = (TextView) findViewById(R.id.wax);
		glaze = (TextView) findViewById(R.id.glaze);
		coating = (TextView) findViewById(R.id.coating);
		plated_crystal = (TextView) findViewById(R.id.plated_crystal);
		polishing = (TextView) findViewById(R.id.polishing);
		interior_cleaning = (TextView) findViewById(R.id.interior_cleaning);
		dermal_care = (TextView) findViewById(R.id.dermal_care);
		air_conditioning_cleaning = (TextView) findViewById(R.id.air_conditioning_cleaning);
		formaldehyde_treatment = (TextView) findViewById(R.id.formaldehyde_treatment);
		linearlayout_unknow = (LinearLayout) findViewById(R.id.linearlayout_unknow);
		unknown_one = (TextView) findViewById(R.id.unknown_one);
		unknown_two = (TextView) findViewById(R.id.unknown_two);
		unknown_three = (TextView) findViewById(R.id.unknown_three);
		imageview_activity_cosmetology_rearside = (ImageView) findViewById(R.id.imageview_activity_cosmetology_rearside);
		imageview_activity_cosmetology_front = (ImageView) findViewById(R.id.imageview_activity_cosmetology_front);
		checkbox_activity_cosmetology_front = (CheckBox) findViewById(R.id.checkbox_activity_cosmetology_front);
		checkbox_activity_cosmetology_rearside = (CheckBox) findViewById(R.id.checkbox_activity_cosmetology_rearside);
	}

	@Override
	protected void initData() {
		// Default state: beauty tab active, the entry explanation hidden, and both film sides
		// selected.
		textview_titleName.setText("车辆美容");
		textview_activity_maintenance_explain.setVisibility(View.GONE);
		relativelayout_activity_cosmetology_cosmetologytitle.setSelected(true);
		relativelayout_activity_cosmetology_solarfilmtitle.setSelected(false);
		
		//初始化全部选择
		textview_activity_cosmetology_all.setSelected(true);
		imageview_activity_cosmetology_front.setSelected(true);
		imageview_activity_cosmetology_rearside.setSelected(true);
		checkbox_activity_cosmetology_front.setChecked(true);
		checkbox_activity_cosmetology_rearside.setChecked(true);
		relativelayout_activity_cosmetology_front.setSelected(true);
		relativelayout_activity_cosmetology_rearside.setSelected(true);
		
		// 初始化底线
		view_activity_cosmetology_cosmetologytitle_underline.setVisibility(View.VISIBLE);
		view_activity_cosmetology_solarfilmtitle_underline.setVisibility(View.GONE);
		
		// 初始布局显示左边上
		include_left.setVisibility(View.VISIBLE);
		include_right.setVisibility(View.GONE);
		
	}

	
	@Override
	protected void onResume() {
		// Loads the car logo from the stored carLogo value into the logo view each time the screen
		// resumes.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(self);
		asyncImageLoader.setImageLocationType(1);
		asyncImageLoader.loadBitmap(self, true, DataRequest.getValueByKey(self, "carLogo"), imageview_activity_maintenance_car_logo);
		
		// 显示用户车辆信息
		textview_activity_maintenance_car_name.setText(DataRequest.getValueByKey(self, "carBrand"));
		textview_activity_maintenance_car_displacement.setText(DataRequest.getValueByKey(self, "carSeries"));
		// Stored values are wrapped in fixed labels, e.g. a mileage of 12000 shows as "当前里程
		// 12000公里" and a model of 2015 as "2015 款".
		textview_activity_maintenance_car_model_year.setText(DataRequest.getValueByKey(self, "carModel") + " 款");
		textview_activity_maintenance_car_model_type.setText(DataRequest.getValueByKey(self, "carType"));
		textview_activity_maintenance_car_buy_time.setText("购车时间 " + DataRequest.getValueByKey(self, "time"));
		textview_activity_maintenance_car_mileage.setText("当前里程 " + DataRequest.getValueByKey(self, "mileage") + "公里");
		// Shows the arrow so the car row, which opens the garage or brand chooser in onClick,
		// reads as tappable.
		imageview_activity_maintenance_right.setVisibility(View.VISIBLE);
		
		super.onResume();
	}
	
	
	@Override
	protected void setListeners() {
		// Every clickable view is routed to onClick here; a view not registered in this list never
		// reaches its case.
		linearlayout_back.setOnClickListener(this);
		relativelayout_car.setOnClickListener(this);
		relativelayout_activity_cosmetology_cosmetologytitle.setOnClickListener(this);
		relativelayout_activity_cosmetology_solarfilmtitle.setOnClickListener(this);
		textview_activity_cosmetology_all.setOnClickListener(this);
		imageview_activity_cosmetology_rearside.setOnClickListener(this);
		imageview_activity_cosmetology_front.setOnClickListener(this);
		checkbox_activity_cosmetology_front.setOnClickListener(this);
		checkbox_activity_cosmetology_rearside.setOnClickListener(this);
		relativelayout_activity_cosmetology_front.setOnClickListener(this);
		relativelayout_activity_cosmetology_rearside.setOnClickListener(this);
		textview_activity_cosmetology_next.setOnClickListener(this);
		wax.setOnClickListener(this);
		glaze.setOnClickListener(this);
		coating.setOnClickListener(this);
		plated_crystal.setOnClickListener(this);
		polishing.setOnClickListener(this);
		interior_cleaning.setOnClickListener(this);
		dermal_care.setOnClickListener(this);
		air_conditioning_cleaning.setOnClickListener(this);
		formaldehyde_treatment.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids with no case do nothing.
		switch (v.getId()) {
		case R.id.linearlayout_back: // 返回
			finish();
			break;
		case R.id.relativelayout_car: // 车辆信息首页
			// An empty stored token sends the user to ChooseCarBrandActivity; any other token
			// opens MyGarageActivity. Either way onResume refreshes the car details on return.
			if(DataRequest.getValueByKey(self, "token").equals("")){
				Intent intent = new Intent(self, ChooseCarBrandActivity.class);
				self.startActivity(intent);
			}else{
				Intent intent = new Intent(self, MyGarageActivity.class);
				self.startActivity(intent);
			}
			break;
		case R.id.relativelayout_activity_cosmetology_cosmetologytitle: //车辆美容标题
			// Switches to the beauty tab by selecting its header, showing its underline and left
			// panel, and hiding the film tab's counterparts.
			relativelayout_activity_cosmetology_cosmetologytitle.setSelected(true);
			relativelayout_activity_cosmetology_solarfilmtitle.setSelected(false);
			view_activity_cosmetology_cosmetologytitle_underline.setVisibility(View.VISIBLE);
			view_activity_cosmetology_solarfilmtitle_underline.setVisibility(View.GONE);
			include_left.setVisibility(View.VISIBLE);
			include_right.setVisibility(View.GONE);
			break;
		case R.id.relativelayout_activity_cosmetology_solarfilmtitle:  // 太阳膜标题
			// Mirror of the beauty tab case: selects the film header and shows the right panel.
			relativelayout_activity_cosmetology_cosmetologytitle.setSelected(false);
			relativelayout_activity_cosmetology_solarfilmtitle.setSelected(true);
			view_activity_cosmetology_cosmetologytitle_underline.setVisibility(View.GONE);
			view_activity_cosmetology_solarfilmtitle_underline.setVisibility(View.VISIBLE);
			include_left.setVisibility(View.GONE);
			include_right.setVisibility(View.VISIBLE);
			break;
		case R.id.textview_activity_cosmetology_all: // 全车身
			// Flips both sides to the opposite of the whole-car option's current state, e.g. with
			// everything selected one tap clears all seven views, and a second tap selects them
			// all again.
			if(textview_activity_cosmetology_all.isSelected()){
				textview_activity_cosmetology_all.setSelected(false);
				imageview_activity_cosmetology_front.setSelected(false);
				imageview_activity_cosmetology_rearside.setSelected(false);
				checkbox_activity_cosmetology_front.setChecked(false);
				checkbox_activity_cosmetology_rearside.setChecked(false);
				relativelayout_activity_cosmetology_front.setSelected(false);
				relativelayout_activity_cosmetology_rearside.setSelected(false);
			}else{
				textview_activity_cosmetology_all.setSelected(true);
				imageview_activity_cosmetology_front.setSelected(true);
				imageview_activity_cosmetology_rearside.setSelected(true);
				checkbox_activity_cosmetology_front.setChecked(true);
				checkbox_activity_cosmetology_rearside.setChecked(true);
				relativelayout_activity_cosmetology_front.setSelected(true);
				relativelayout_activity_cosmetology_rearside.setSelected(true);
			}
		break;
			
		case R.id.imageview_activity_cosmetology_rearside: // 后车窗
		case R.id.relativelayout_activity_cosmetology_rearside:
		case R.id.checkbox_activity_cosmetology_rearside:
			// Tapping the rear image, row or checkbox toggles the rear side based on the image's
			// flag. A CheckBox flips its own checked state before this listener runs, and the
			// handler then sets it from the image, so all three rear views end up matching.
			if(imageview_activity_cosmetology_rearside.isSelected()){
				// Clearing either side means the whole car is no longer covered.
				textview_activity_cosmetology_all.setSelected(false);
				imageview_activity_cosmetology_rearside.setSelected(false);
				checkbox_activity_cosmetology_rearside.setChecked(false);
				relativelayout_activity_cosmetology_rearside.setSelected(false);
			}else{
				// Selecting the rear side marks the whole car only if the front is already
				// selected, e.g. front on plus rear turned on gives whole car on, but front off
				// leaves it off.
				if(imageview_activity_cosmetology_front.isSelected()){
					textview_activity_cosmetology_all.setSelected(true);
				}else{
					textview_activity_cosmetology_all.setSelected(false);
				}
				imageview_activity_cosmetology_rearside.setSelected(true);
				checkbox_activity_cosmetology_rearside.setChecked(true);
				relativelayout_activity_cosmetology_rearside.setSelected(true);
			}
			break;
			
		case R.id.imageview_activity_cosmetology_front: //前车窗
		case R.id.relativelayout_activity_cosmetology_front: 
		case R.id.checkbox_activity_cosmetology_front:
			// Same toggle as the rear side, applied to the front views, with the rear image
			// deciding whether the whole-car option turns on.
			if(imageview_activity_cosmetology_front.isSelected()){
				textview_activity_cosmetology_all.setSelected(false);
				imageview_activity_cosmetology_front.setSelected(false);
				checkbox_activity_cosmetology_front.setChecked(false);
				relativelayout_activity_cosmetology_front.setSelected(false);
			}else{
				if(imageview_activity_cosmetology_rearside.isSelected()){
					textview_activity_cosmetology_all.setSelected(true);
				}else{
					textview_activity_cosmetology_all.setSelected(false);
				}
				imageview_activity_cosmetology_front.setSelected(true);
				checkbox_activity_cosmetology_front.setChecked(true);
				relativelayout_activity_cosmetology_front.setSelected(true);
			}
			break;
		case R.id.textview_activity_cosmetology_next: // 下一步
			// At least one side must be checked; with none, a toast asks for at least one item and
			// nothing is launched.
			if(checkbox_activity_cosmetology_front.isChecked() || checkbox_activity_cosmetology_rearside.isChecked()){
				Intent intent_solarfilm = new Intent(self, CosmetologyStoreListActivity.class);
				intent_solarfilm.putExtra("id", "1111");//车辆美容/维修类型ID
				// The item extra encodes which sides were chosen: "1" for front only, "2" for rear
				// only, and "3" when both are checked, since the outer check already rules out
				// neither.
				if(checkbox_activity_cosmetology_front.isChecked() && !checkbox_activity_cosmetology_rearside.isChecked()){
					intent_solarfilm.putExtra("item", "1");
				}else if(!checkbox_activity_cosmetology_front.isChecked() && checkbox_activity_cosmetology_rearside.isChecked()){
					intent_solarfilm.putExtra("item", "2");
				}else{
					intent_solarfilm.putExtra("item", "3");
				}
				// The film request uses fixed service_type and goodsTypeDetail values that differ
				// from those sent by the single-service cases below.
				intent_solarfilm.putExtra("service_type", "5");
				intent_solarfilm.putExtra("goodsTypeDetail", "6");
				self.startActivity(intent_solarfilm);
				
			}else{
				Toast.makeText(self, "至少选择一项服务项", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.wax: // 打蜡
			// Each single-service case builds the same kind of intent with its own fixed id and
			// goodsTypeDetail and service_type "4", and starts it without any selection check.
			// Adding a service needs both a listener in setListeners and a case here.
			Intent intent_wax = new Intent(self, CosmetologyStoreListActivity.class);
			intent_wax.putExtra("id", "35");//车辆美容/维修类型ID
			intent_wax.putExtra("service_type", "4");
			intent_wax.putExtra("goodsTypeDetail", "1");
			self.startActivity(intent_wax);
			break;	
			
		case R.id.glaze: // 封釉
			Intent intent_glazing = new Intent(self, CosmetologyStoreListActivity.class);
			intent_glazing.putExtra("id", "36");//车辆美容/维修类型ID
			intent_glazing.putExtra("service_type", "4");
			intent_glazing.putExtra("goodsTypeDetail", "2");
			self.startActivity(intent_glazing);
			break;	
			
		case R.id.coating: // 镀膜
			Intent intent_coating = new Intent(self, CosmetologyStoreListActivity.class);
			intent_coating.putExtra("id", "38");//车辆美容/维修类型ID
			intent_coating.putExtra("service_type", "4");
			intent_coating.putExtra("goodsTypeDetail", "3");
			self.startActivity(intent_coating);
			break;	
			
		case R.id.plated_crystal: // 镀晶
			Intent intent_crystal = new Intent(self, CosmetologyStoreListActivity.class);
			intent_crystal.putExtra("id", "39");//车辆美容/维修类型ID
			intent_crystal.putExtra("service_type", "4");
			intent_crystal.putExtra("goodsTypeDetail", "4");
			self.startActivity(intent_crystal);
			break;	
			
		case R.id.polishing: // 研磨抛光
			Intent intent_polishing = new Intent(self, CosmetologyStoreListActivity.class);
			intent_polishing.putExtra("id", "37");//车辆美容/维修类型ID
			intent_polishing.putExtra("service_type", "4");
			intent_polishing.putExtra("goodsTypeDetail", "5");
			self.startActivity(intent_polishing);
			break;	
		
		case R.id.interior_cleaning: // 内饰清洗
			Intent intent_interior_cleaning = new Intent(self, CosmetologyStoreListActivity.class);
			intent_interior_cleaning.putExtra("id", "41");//车辆美容/维修类型ID
			intent_interior_cleaning.putExtra("service_type", "4");
			intent_interior_cleaning.putExtra("goodsTypeDetail", "7");
			self.startActivity(intent_interior_cleaning);
			break;	
			
		case R.id.dermal_care: // 皮质护理
			Intent intent_dermal_care = new Intent(self, CosmetologyStoreListActivity.class);
			intent_dermal_care.putExtra("id", "43");//车辆美容/维修类型ID
			intent_dermal_care.putExtra("service_type", "4");
			intent_dermal_care.putExtra("goodsTypeDetail", "8");
			self.startActivity(intent_dermal_care);
			break;
			
		case R.id.air_conditioning_cleaning: // 空调清洗消毒
			Intent intent_air_conditioning_cleaning = new Intent(self, CosmetologyStoreListActivity.class);
			intent_air_conditioning_cleaning.putExtra("id", "44");//车辆美容/维修类型ID
			intent_air_conditioning_cleaning.putExtra("service_type", "4");
			intent_air_conditioning_cleaning.putExtra("goodsTypeDetail", "9");
			self.startActivity(intent_air_conditioning_cleaning);
			break;	
			
		case R.id.formaldehyde_treatment: // 去除甲醛
			Intent intent_formaldehyde_treatment = new Intent(self, CosmetologyStoreListActivity.class);
			intent_formaldehyde_treatment.putExtra("id", "42");//车辆美容/维修类型ID
			intent_formaldehyde_treatment.putExtra("service_type", "4");
			intent_formaldehyde_treatment.putExtra("goodsTypeDetail", "10");
			self.startActivity(intent_formaldehyde_treatment);
			break;		

		}
	}


}
