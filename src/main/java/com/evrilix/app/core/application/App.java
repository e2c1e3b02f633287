package com.evrilix.app.core.application;

import com.evrilix.app.core.bean.City;
import com.evrilix.app.core.bean.PersonalCar;
import com.evrilix.app.core.bean.Store;
import com.evrilix.app.core.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The application class the manifest names. It keeps the SDK set-up of EchepieApplication and adds
 * what the PushData screens share while the process lives: the logged-in user, the default car,
 * the store last picked and the city lists. None of it is saved; the screens keep what must last
 * in the "user" preferences.
 */
public class App extends EchepieApplication {

	/**
	 * The store last picked from a store list. Its phone (storeTel) goes on to the navigation
	 * screen after an order.
	 */
	public Store store = new Store();

	private User user = new User();
	/** null while the user has no default car. */
	private PersonalCar defaultCar;

	private List<City> cityList = new ArrayList<City>();
	private List<City> hotcity = new ArrayList<City>();
	/**
	 * The city the phone is in. Nothing in this version locates the phone, so it stays empty.
	 */
	private String gpsCity = "";

	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public PersonalCar getDefaultCar() {
		return defaultCar;
	}

	public void setDefaultCar(PersonalCar defaultCar) {
		this.defaultCar = defaultCar;
	}

	public List<City> getCityList() {
		return cityList;
	}

	public List<City> getHotcity() {
		return hotcity;
	}

	public String getGpsCity() {
		return gpsCity;
	}

	/**
	 * The city the user picked; kept as EchepieApplication's current city.
	 */
	public void setCurrentCity(String city) {
		setCity_now(city);
	}
}
