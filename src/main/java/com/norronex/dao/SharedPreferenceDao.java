package com.norronex.dao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.common.resident.model.ProjectsPrivilegeResult;
import com.norronex.http.response.BusinessTypesResponse;
import com.norronex.http.response.CommonDict;
import com.norronex.http.response.CommonDictResponse;
import com.norronex.http.response.ContactsResponse;
import com.norronex.http.response.ModulesResponse;
import com.norronex.http.response.MyJobs;
import com.norronex.http.response.ProjectsResponse;
import com.norronex.http.response.ResidentHousesResponse;
import com.norronex.http.response.StaffsOfProjectsResponse;
import com.norronex.retrofit.result.banner.BannerResult;
import com.norronex.retrofit.result.banner.LaunchProperty;
import com.norronex.retrofit.result.complain.ComplainStatusResult;
import com.norronex.retrofit.result.newregister.JobsBean;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.skill.PostOverviewResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The login state and the data cached with it: the account (username, userpwd), the tokens, the
 * staff profile and the lists the server sends once per login, each kept as JSON. get and getSafe
 * read the same entries; both give "" for a missing one. Logging out clears all of it but the
 * account and the name and avatar that the login screen shows; the entries kept per staff id
 * (entry date, privileges, muted message types) stay too.
 */
public class SharedPreferenceDao {
    /**
     * The store that SPDao uses as well, so that a value that one of them saves the other reads
     * (KEY_IS_INTER_PHONE is saved through SPDao and read here).
     */
    private static final String SharedPreferencesName = "aldemex_zhuyingtai";

    private static final String KEY_STAFF_ME = "KEY_STAFF_ME";
    private static final String KEY_COMMON_DICT = "KEY_COMMON_DICT";
    private static final String KEY_GRID_HOUSES = "KEY_GRID_HOUSES";
    private static final String KEY_SIGN_IN_PROJECTS = "KEY_SIGN_IN_PROJECTS";
    private static final String KEY_BUSINESS_TYPES = "KEY_BUSINESS_TYPES";
    private static final String KEY_MY_NEW_JOBS = "KEY_MY_NEW_JOBS";
    private static final String KEY_MY_JOBS = "KEY_MY_JOBS";
    private static final String KEY_STAFFS_OF_PROJECTS = "KEY_STAFFS_OF_PROJECTS";
    private static final String KEY_CONTACTS = "KEY_CONTACTS";
    private static final String KEY_HOUSE_FAVOR_AREA = "KEY_HOUSE_FAVOR_AREA";
    private static final String KEY_HOUSE_ALL_AREA = "KEY_HOUSE_ALL_AREA";
    private static final String KEY_HOUSE_AREA_MAP_BUILDINGS = "KEY_HOUSE_AREA_MAP_BUILDINGS";
    private static final String KEY_COMPLAIN_STATUS = "KEY_COMPLAIN_STATUS";
    private static final String KEY_POST_OVERVIEWS = "KEY_POST_OVERVIEWS";
    private static final String KEY_MODULES = "KEY_MODULES";
    private static final String KEY_SIGN_IN_MODULES = "KEY_SIGN_IN_MODULES";
    private static final String KEY_SIGN_IN_JOBS = "KEY_SIGN_IN_JOBS";
    private static final String KEY_LAUNCHER = "KEY_LAUNCHER";
    private static final String KEY_BANNER = "KEY_BANNER";
    private static final String KEY_RESIDENT_PROJECTS = "KEY_RESIDENT_PROJECTS";
    private static final String KEY_PRIVILEGE_PROJECTS = "KEY_PRIVILEGE_PROJECTS";
    private static final String KEY_PRIVILEGE_GRIDS = "KEY_PRIVILEGE_GRIDS";

    /**
     * What the sign-in (签到) leaves behind; cleanSignIn removes these only.
     */
    private static final String[] SIGN_IN_KEYS = {"signstatus", KEY_SIGN_IN_PROJECTS,
            KEY_SIGN_IN_MODULES, KEY_SIGN_IN_JOBS};

    /**
     * What belongs to one login; cleanLogin removes these and the sign-in keys.
     */
    private static final String[] LOGIN_KEYS = {"token", "refresh_token", "KEY_EXPIRES_NEW",
            "KEY_STAFF_ME_ID", "current_orga", "current_orga_name", KEY_STAFF_ME, KEY_COMMON_DICT,
            KEY_GRID_HOUSES, KEY_BUSINESS_TYPES, KEY_MY_NEW_JOBS, KEY_MY_JOBS,
            KEY_STAFFS_OF_PROJECTS, KEY_CONTACTS, KEY_HOUSE_FAVOR_AREA, KEY_HOUSE_ALL_AREA,
            KEY_HOUSE_AREA_MAP_BUILDINGS, KEY_COMPLAIN_STATUS, KEY_POST_OVERVIEWS, KEY_MODULES,
            KEY_BANNER, KEY_RESIDENT_PROJECTS};

    /**
     * MainPageActivity opens this screen when it is handed it under GO_ACTIVITY, and passes
     * reLoginFlag on, which makes the login screen log in again with the stored account.
     */
    private static final String MAIN_PAGE = "com.norronex.activity.mainPage.MainPageActivity";
    private static final String LOGIN_PAGE = "com.norronex.activity.mainPage.login.OauthActivity";

    private static SharedPreferenceDao instance;

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private SharedPreferenceDao(Context context) {
        sp = context.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceDao getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceDao(context.getApplicationContext());
        }
        return instance;
    }

    public static SharedPreferenceDao getInstance() {
        return getInstance(AppInstance.getInstance());
    }

    /**
     * Forgets the cookies that the web pages of the last login left.
     */
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    public static void clearCookies(Context context) {
        clearCookies();
    }

    public String get(String key) {
        return get(key, "");
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public String getSafe(String key) {
        return get(key);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putSafe(String key, String value) {
        put(key, value);
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return get(key, 0L);
    }

    public long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /**
     * True when no one is logged in: there is no token.
     */
    public boolean shouldGoLogin() {
        return TextUtils.isEmpty(getSafe("token"));
    }

    public void cleanSignIn() {
        remove(SIGN_IN_KEYS);
    }

    public void cleanLogin() {
        cleanLogin(false);
    }

    /**
     * Ends the login here without leaving the screen. The account stays for the next login unless
     * clearAccount.
     */
    public void cleanLogin(boolean clearAccount) {
        remove(LOGIN_KEYS);
        cleanSignIn();
        if (clearAccount) {
            remove(new String[]{"username", "userpwd"});
        }
    }

    public void logout(Context context) {
        logout(context, false);
    }

    /**
     * Ends the login and goes back to the login screen through the main page. With reLogin the
     * login screen logs in again at once with the stored account, as after switching organization.
     */
    public void logout(Context context, boolean reLogin) {
        cleanLogin();
        Intent intent = new Intent().setClassName(context, MAIN_PAGE);
        intent.putExtra("goActivity", LOGIN_PAGE);
        intent.putExtra("reLoginFlag", reLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Also keeps the name and avatar that the login screen shows after a logout.
     */
    public void putStaffMe(MeResult staffMe) {
        putObject(KEY_STAFF_ME, staffMe);
        if (staffMe != null) {
            put("KEY_FULLNAME", staffMe.getFullname());
            put("KEY_AVATAR_URL", staffMe.getAvatar_url());
        }
    }

    public MeResult getStaffMe() {
        return getObject(KEY_STAFF_ME, MeResult.class);
    }

    /**
     * The entry date is kept per staff member.
     */
    public void putUserEntryDate(String staffId, String entryDate) {
        put(SPDaoConstant.KEY_ENTRY_DATE + staffId, entryDate);
    }

    /**
     * For the staff member logged in now; nothing is kept while no staff profile is stored.
     */
    public void putUserEntryDate(String entryDate) {
        String key = staffKey(SPDaoConstant.KEY_ENTRY_DATE);
        if (key != null) {
            put(key, entryDate);
        }
    }

    public String getUserEntryDate() {
        String key = staffKey(SPDaoConstant.KEY_ENTRY_DATE);
        return key == null ? "" : get(key);
    }

    /**
     * The staff privileges are kept under the staff id, e.g. "42KEY_PRIVILEGE_PROJECTS"; a null
     * list removes them.
     */
    public void putProjectsPrivilege(List<String> projectCodes) {
        putObject(getStaffMe().getId() + KEY_PRIVILEGE_PROJECTS, projectCodes);
    }

    public List<String> getProjectsPrivilege() {
        return getObject(getStaffMe().getId() + KEY_PRIVILEGE_PROJECTS, new TypeToken<List<String>>() {
        }.getType());
    }

    public void putGridsPrivilege(List<String> gridCodes) {
        putObject(getStaffMe().getId() + KEY_PRIVILEGE_GRIDS, gridCodes);
    }

    public List<String> getGridsPrivilege() {
        return getObject(getStaffMe().getId() + KEY_PRIVILEGE_GRIDS, new TypeToken<List<String>>() {
        }.getType());
    }

    public void putResidentProjects(List<ProjectsPrivilegeResult.ProjectsBean> projects) {
        putObject(KEY_RESIDENT_PROJECTS, projects);
    }

    public List<ProjectsPrivilegeResult.ProjectsBean> getResidentProjects() {
        return getObject(KEY_RESIDENT_PROJECTS, new TypeToken<List<ProjectsPrivilegeResult.ProjectsBean>>() {
        }.getType());
    }

    public void putBanner(List<BannerResult> banners) {
        putObject(KEY_BANNER, banners);
    }

    public List<BannerResult> getBanner() {
        return getObject(KEY_BANNER, new TypeToken<List<BannerResult>>() {
        }.getType());
    }

    /**
     * Kept as the dictionary itself, the result of the response.
     */
    public void putCommonDict(CommonDictResponse response) {
        putObject(KEY_COMMON_DICT, response == null ? null : response.getResult());
    }

    public void putCommonDict(CommonDict dict) {
        putObject(KEY_COMMON_DICT, dict);
    }

    public CommonDict getCommonDict() {
        return getObject(KEY_COMMON_DICT, CommonDict.class);
    }

    public void putGridHouses(ResidentHousesResponse response) {
        putObject(KEY_GRID_HOUSES, response);
    }

    public ResidentHousesResponse getGridHouses() {
        return getObject(KEY_GRID_HOUSES, ResidentHousesResponse.class);
    }

    public void putSignInProjects(ProjectsResponse response) {
        putObject(KEY_SIGN_IN_PROJECTS, response);
    }

    public ProjectsResponse getSignInProjects() {
        return getObject(KEY_SIGN_IN_PROJECTS, ProjectsResponse.class);
    }

    /**
     * Null while no projects are stored.
     */
    public List<ProjectsResponse.Project> getNoRepeatProjects() {
        ProjectsResponse response = getSignInProjects();
        return response == null ? null : response.getNoRepeatProjects();
    }

    public void putBusinessTypes(List<BusinessTypesResponse.Data> businessTypes) {
        putObject(KEY_BUSINESS_TYPES, businessTypes);
    }

    public List<BusinessTypesResponse.Data> getBusinessTypes() {
        return getObject(KEY_BUSINESS_TYPES, new TypeToken<List<BusinessTypesResponse.Data>>() {
        }.getType());
    }

    public void putMyNewJobs(List<JobsBean> jobs) {
        putObject(KEY_MY_NEW_JOBS, jobs);
    }

    public List<JobsBean> getMyNewJobs() {
        return getObject(KEY_MY_NEW_JOBS, new TypeToken<List<JobsBean>>() {
        }.getType());
    }

    public void putMyJobs(List<MyJobs> jobs) {
        putObject(KEY_MY_JOBS, jobs);
    }

    public List<MyJobs> getMyJobs() {
        return getObject(KEY_MY_JOBS, new TypeToken<List<MyJobs>>() {
        }.getType());
    }

    public void putSignInJobs(List<MyJobs> jobs) {
        putObject(KEY_SIGN_IN_JOBS, jobs);
    }

    public List<MyJobs> getSignInJobs() {
        return getObject(KEY_SIGN_IN_JOBS, new TypeToken<List<MyJobs>>() {
        }.getType());
    }

    public void putSignInModules(ModulesResponse response) {
        putObject(KEY_SIGN_IN_MODULES, response);
    }

    public ModulesResponse getSignInModules() {
        return getObject(KEY_SIGN_IN_MODULES, ModulesResponse.class);
    }

    public void putModules(ModulesResponse response) {
        putObject(KEY_MODULES, response);
    }

    public ModulesResponse getModules() {
        return getObject(KEY_MODULES, ModulesResponse.class);
    }

    public void putStaffsOfProjects(StaffsOfProjectsResponse response) {
        putObject(KEY_STAFFS_OF_PROJECTS, response);
    }

    public StaffsOfProjectsResponse getStaffsOfProjects() {
        return getObject(KEY_STAFFS_OF_PROJECTS, StaffsOfProjectsResponse.class);
    }

    public void putContacts(ContactsResponse response) {
        putObject(KEY_CONTACTS, response);
    }

    public void putHouseFavorArea(List<String> areas) {
        putObject(KEY_HOUSE_FAVOR_AREA, areas);
    }

    public List<String> getHouseFavorArea() {
        return getObject(KEY_HOUSE_FAVOR_AREA, new TypeToken<List<String>>() {
        }.getType());
    }

    public void putHouseAllArea(List<String> areas) {
        putObject(KEY_HOUSE_ALL_AREA, areas);
    }

    public List<String> getHouseAllArea() {
        return getObject(KEY_HOUSE_ALL_AREA, new TypeToken<List<String>>() {
        }.getType());
    }

    public void putHouseAreaMapBuildings(Map<String, List<String>> areaBuildings) {
        putObject(KEY_HOUSE_AREA_MAP_BUILDINGS, areaBuildings);
    }

    public Map<String, List<String>> getHouseAreaMapBuildings() {
        return getObject(KEY_HOUSE_AREA_MAP_BUILDINGS, new TypeToken<Map<String, List<String>>>() {
        }.getType());
    }

    public void putComplainStatus(List<ComplainStatusResult.StatusBean> status) {
        putObject(KEY_COMPLAIN_STATUS, status);
    }

    /**
     * Empty until the complaint list has fetched the statuses once; its callers iterate it.
     */
    public List<ComplainStatusResult.StatusBean> getComplainStatus() {
        List<ComplainStatusResult.StatusBean> status = getObject(KEY_COMPLAIN_STATUS,
                new TypeToken<List<ComplainStatusResult.StatusBean>>() {
                }.getType());
        return status == null ? new ArrayList<>() : status;
    }

    public void putPostOverviews(List<PostOverviewResult> overviews) {
        putObject(KEY_POST_OVERVIEWS, overviews);
    }

    public List<PostOverviewResult> getPostOverviews() {
        return getObject(KEY_POST_OVERVIEWS, new TypeToken<List<PostOverviewResult>>() {
        }.getType());
    }

    /**
     * The launch page of the organization; it stays after a logout.
     */
    public void putLauncher(LaunchProperty launcher) {
        putObject(KEY_LAUNCHER, launcher);
    }

    /**
     * A null value removes the entry, so its getter gives null again.
     */
    private void putObject(String key, Object value) {
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            put(key, gson.toJson(value));
        }
    }

    private <T> T getObject(String key, Type type) {
        String json = get(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    /**
     * key after the id of the staff member logged in now, or null while no staff profile is
     * stored.
     */
    private String staffKey(String key) {
        MeResult staffMe = getStaffMe();
        return staffMe == null ? null : key + staffMe.getId();
    }

    private void remove(String[] keys) {
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
