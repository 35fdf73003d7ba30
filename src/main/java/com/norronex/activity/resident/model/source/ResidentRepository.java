/*
 * Serves resident data from two places: remote API calls made through HttpCall's service, and
 * local SQLite tables reached through the app's DaoSession. The remote methods (getResident,
 * getResidentService, syncResidents) return Observables of server responses. The local methods run
 * raw joins over HOUSE_RESULT and CUSTOM_RESULT, or query the Customer table.
 * getAndInsertLocalResidents builds Customer rows from the join, merges repeated customers, adds a
 * pinyin initial and saves them, and getLocalResidents and searchResidents read them back. A
 * shared-preferences flag records whether the resident cache is dirty.
 */
package com.norronex.activity.resident.model.source;

import android.database.Cursor;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.norronex.AppInstance;
import com.norronex.activity.resident.model.ResidentResult;
import com.norronex.activity.resident.model.ResidentServiceResult;
import com.norronex.dao.SPDao;
import com.norronex.entity.CustomResult;
import com.norronex.entity.Customer;
import com.norronex.entity.dbMaster.CustomResultDao;
import com.norronex.entity.dbMaster.CustomerDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.HouseResultDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Process-wide singleton; it holds no state of its own, so every caller shares the same
 * DaoSession, API service and preference store.
 */
public class ResidentRepository implements ResidentDataSource {

    @Nullable
    private static ResidentRepository INSTANCE;

    private ResidentRepository() {

    }

    public static ResidentRepository getInstance() {
        // Created on the first call; every later call returns that same instance.
        if (INSTANCE == null) {
            INSTANCE = new ResidentRepository();
        }
        return INSTANCE;
    }

    @Override
    public Observable<ResidentResult.CustomerBean> getResident(int userId, String customerCode) {
        // Strips the response envelope down to the nested customer bean; if getResult() or
        // getCustomer() yields null, RxJava 2's map delivers an error to the subscriber instead of
        // a value.
        return HttpCall.getApiService().getResident(userId, customerCode).map(new Function<HttpResponse<ResidentResult>, ResidentResult.CustomerBean>() {
            @Override
            public ResidentResult.CustomerBean apply(HttpResponse<ResidentResult> residentResultHttpResponse) throws Exception {
                return residentResultHttpResponse.getResult().getCustomer();
            }
        });
    }

    @Override
    public Observable<HttpResponse<ResidentServiceResult>> getResidentService(int userId, String customerCode) {
        return HttpCall.getApiService().getResidentService(userId, customerCode);
    }

    @Override
    public List<String> getHouses(int userId, String customerCode) {
        // Runs synchronously on the calling thread and returns one display label per house the
        // given user's customer record is linked to.
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        //联表查询房屋名称及客户状态
        String sql = "SELECT "
                + "T1." + HouseResultDao.Properties.Full_name.columnName
                + ","
                + "T2." + CustomResultDao.Properties.Status.columnName
                + ","
                + "T2." + CustomResultDao.Properties.Intake.columnName
                + " FROM HOUSE_RESULT T1,CUSTOM_RESULT T2 WHERE T1.HOUSE_CODE = T2.HOUSE_CODE AND " +
                "T2." + CustomResultDao.Properties.User_id.columnName + " = " + userId;
        // A null or empty customerCode matches only rows whose customer code IS NULL, so in that
        // case the query has no placeholder to bind.
        sql += TextUtils.isEmpty(customerCode) ?
                " AND T2." + CustomResultDao.Properties.Customer_code.columnName + " IS NULL":
                " AND T2." + CustomResultDao.Properties.Customer_code.columnName + " = ?";
        LogUtil.d("getHouses sql", sql);
        // The argument array must match the placeholders: null when there is no "?", and one
        // element when a code is bound.
        String[] selectionArgs = TextUtils.isEmpty(customerCode) ? null : new String[]{customerCode};
        List<String> houseNames = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = daoSession.getDatabase().rawQuery(sql, selectionArgs)) {
            if (cursor.moveToFirst()) {
                do {
                    // The label is "name (status/intake)": "A-101", "X", "Y" gives "A-101 (X/Y)";
                    // an empty intake gives "A-101 (X)"; an empty status gives "A-101 (/Y)".
                    StringBuilder houseName = new StringBuilder();
                    houseName.append(cursor.getString(0));
                    if (!TextUtils.isEmpty(cursor.getString(1))) {
                        houseName.append(" (").append(cursor.getString(1));
                    } else {
                        houseName.append(" (");
                    }
                    if (!TextUtils.isEmpty(cursor.getString(2))) {
                        houseName.append("/").append(cursor.getString(2)).append(")");
                    } else {
                        houseName.append(")");
                    }
                    // When both status and intake are empty the label is "A-101 ()", and removing
                    // "()" leaves "A-101 " with its trailing space.
                    houseNames.add(houseName.toString().replaceAll("\\(\\)", ""));
                } while (cursor.moveToNext());
            }
        }
        return houseNames;
    }

    @Override
    public Observable<List<Customer>> getResidents() {
        // Reads only the local Customer table; no network request is made here.
        return getLocalResidents();
    }

    @Override
    public Observable<List<Customer>> getAndInsertLocalResidents() {
        // No scheduler is applied here, so the join, the dedup and the insert all run on whatever
        // thread the caller subscribes on.
        return Observable.create(new ObservableOnSubscribe<List<Customer>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Customer>> emitter) throws Exception {
                // The column order in this select fixes the cursor indexes 0 to 6 read below;
                // reordering either side scrambles the Customer fields.
                String sql = "select t1.%s,t1.%s,t1.%s,t2.%s,t2.%s,t1.%s,t1.%s from %s t1,%s t2 where t1.%s=t2.%s";
                sql = String.format(sql,
                        CustomResultDao.Properties.Avatar.columnName,
                        CustomResultDao.Properties.Full_name.columnName,
                        CustomResultDao.Properties.Vip_status_name.columnName,
                        HouseResultDao.Properties.Full_name.columnName,
                        HouseResultDao.Properties.House_code.columnName,
                        CustomResultDao.Properties.Customer_code.columnName,
                        CustomResultDao.Properties.User_id.columnName,
                        "CUSTOM_RESULT",
                        "HOUSE_RESULT",
                        CustomResultDao.Properties.House_code.columnName,
                        HouseResultDao.Properties.House_code.columnName);
                LogUtil.d("super complicated sql", sql);
                long start = System.currentTimeMillis();
                LogUtil.d("sql start", start + "");
                List<Customer> customers = new ArrayList<>();
                try (Cursor cursor = AppInstance.getInstance().getDaoSession().getDatabase().rawQuery(sql, null)) {
                    if (cursor.moveToFirst()) {
                        do {
                            Customer customer = new Customer();
                            customer.setAvatar(cursor.getString(0));
                            customer.setFullname(cursor.getString(1));
                            customer.setVipStatusName(cursor.getString(2));
                            customer.setHouseName(cursor.getString(3));
                            customer.setHouseCode(cursor.getString(4));
                            customer.setCustomerCode(cursor.getString(5));
                            customer.setUserId(cursor.getInt(6));
                            customers.add(customer);
                        } while (cursor.moveToNext());
                    }
                }
                long end = System.currentTimeMillis();
                LogUtil.d("sql end", end + "");
                LogUtil.d("sql excute", (end - start) + "");
                //去重
                LogUtil.d("sql customers size", "" + customers.size());
                start = end;
                LogUtil.d("sql 去重 start", start + "");
                // Duplicates are decided by Customer's own equals and hashCode, since both the set
                // and the list removal use them.
                HashSet<Customer> tempSet = new HashSet<>(customers.size());
                List<Customer> tempCustomers = new ArrayList<>(customers.size());
                for (Customer customer : customers) {
                    // On a repeat, remove drops the earlier equal entry and the current row is
                    // appended with the multi-house flag, so the last occurrence wins and moves to
                    // the end: rows A(house1), B, A(house2) become [B, A(house2, multi)].
                    if (tempSet.add(customer)) {
                        tempCustomers.add(customer);
                    } else {
                        tempCustomers.remove(customer);
                        customer.setIsMultiHouse(true);
                        tempCustomers.add(customer);
                    }
                }
                end = System.currentTimeMillis();
                LogUtil.d("sql 去重customers size", "" + tempCustomers.size());
                LogUtil.d("sql 去重 end", end + "");
                LogUtil.d("sql 去重 excute", (end - start) + "");
                //添加拼音
                LogUtil.d("sql pinyin start", end + "");
                // Only the first character of the full name is converted; customers with a null or
                // empty name keep no pinyin, which affects their position in getLocalResidents'
                // sort.
                for (Customer customer : tempCustomers) {
                    if (customer.getFullname() != null && customer.getFullname().length() > 0) {
                        customer.setPinyin(Pinyin.toPinyin(customer.getFullname().charAt(0)));
                    }
                }
                end = System.currentTimeMillis();
                LogUtil.d("sql pinyin end", end + "");
                LogUtil.d("sql pinyin excute", (end - start) + "");
                // With no rows nothing is written and nothing is emitted; the stream only
                // completes. insertOrReplaceInTx overwrites matching keys in one transaction but
                // does not delete customers that are absent from this result.
                if (!tempCustomers.isEmpty()) {
                    AppInstance.getInstance().getDaoSession().getCustomerDao().insertOrReplaceInTx(tempCustomers);
                    emitter.onNext(tempCustomers);
                }
                emitter.onComplete();
            }
        });
    }

    public Observable<List<Customer>> getLocalResidents() {
        return Observable.create(new ObservableOnSubscribe<List<Customer>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Customer>> emitter) throws Exception {
                // Sorted by VIP status name first, then by the pinyin initial; like the insert
                // path, it emits nothing when the table is empty.
                List<Customer> customers = AppInstance.getInstance().getDaoSession().getCustomerDao()
                        .queryBuilder().orderAsc(CustomerDao.Properties.VipStatusName, CustomerDao.Properties.Pinyin).list();
                if (!customers.isEmpty()) {
                    emitter.onNext(customers);
                }
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<List<Customer>> searchResidents(String keyword) {
        // Unlike the other local queries, this one switches to the IO scheduler itself and always
        // emits, even an empty list.
        return Observable.create(emitter -> {
            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
            // The keyword is bound as a LIKE value, so any % or _ it contains acts as a wildcard;
            // a null keyword becomes the text "null" inside the pattern. At most 100 matches are
            // returned.
            List<Customer> customerList = daoSession.getCustomerDao().queryBuilder()
                    .where(CustomerDao.Properties.Fullname.like("%" + keyword + "%"))
                    .limit(100).list();
            emitter.onNext(customerList);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void setCacheDirty(boolean setCacheDirty) {
        // Persisted under a fixed preference key, so the flag survives process restarts.
        SPDao.getInstance().saveData("RESIDENT_IS_DIRTY", setCacheDirty);
    }

    @Override
    public boolean getCacheDirty() {
        // Returns false when the flag has never been saved.
        return SPDao.getInstance().getData("RESIDENT_IS_DIRTY", false, Boolean.class);
    }

    @Override
    public Observable<HttpResponse<List<CustomResult>>> syncResidents() {
        List<String> gradIds = HousesRepository.getInstance().getGridsPrivileges();
        List<String> communityIds = HousesRepository.getInstance().getProjectsPrivileges();
        List<Observable<HttpResponse<List<CustomResult>>>> observable = new ArrayList<>();
        // A privilege list is used only if it is non-null, non-empty and its first entry is
        // non-empty; later entries are not checked.
        if (communityIds != null && !communityIds.isEmpty() && !TextUtils.isEmpty(communityIds.get(0)))
        for (String communityId : communityIds) {
            Observable<HttpResponse<List<CustomResult>>> o = HttpCall.getApiService().getCustomers(communityId, null);
            observable.add(o);
        }
        if (gradIds != null && !gradIds.isEmpty() && !TextUtils.isEmpty(gradIds.get(0)))
        for (String gradId : gradIds) {
            observable.add(HttpCall.getApiService().getCustomers(null, gradId));
        }
        // merge emits each response as it arrives, in no fixed order, and fails the whole stream
        // on the first request error; with both lists skipped it completes at once without
        // emitting anything.
        return Observable.merge(observable);
    }
}
