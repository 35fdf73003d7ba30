/*
 * Serves resident data from the remote API through HttpCall and from the local greenDAO database.
 * Single-resident details and services come from the network, while house labels and the resident
 * list are read from local tables. getAndInsertLocalResidents joins CUSTOM_RESULT with
 * HOUSE_RESULT, folds repeated rows for one customer into a single record, gives it a pinyin
 * initial and writes the list into the Customer table, which getLocalResidents and searchResidents
 * later query. syncResidents sends one customer request per project or grid privilege code and
 * merges the replies, and a boolean kept in SPDao marks the local cache dirty or clean.
 */
package com.norronex.activity.common.resident.model.source;

import android.database.Cursor;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.norronex.AppInstance;
import com.norronex.activity.common.resident.model.ResidentResult;
import com.norronex.activity.common.resident.model.ResidentServiceResult;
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
import java.util.Set;

public class ResidentRepository implements ResidentDataSource {

    /**
     * Created lazily: the first getInstance call builds it and every later call returns that same
     * object.
     */
    private static ResidentRepository INSTANCE = null;


    /**
     * Private, so instances come only from getInstance.
     */
    private ResidentRepository() {
    }

    public static ResidentRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ResidentRepository();
        }
        return INSTANCE;
    }

    @Override
    public Observable<ResidentResult.CustomerBean> getResident(int userId, String customerCode) {
        // Each HttpResponse the API emits is mapped to its result's customer bean, so subscribers
        // never see the response envelope.
        return HttpCall.getApiService().getResident(userId, customerCode)
                .map(new Function<HttpResponse<ResidentResult>, ResidentResult.CustomerBean>() {
                    @Override
                    public ResidentResult.CustomerBean apply(HttpResponse<ResidentResult>
                                                                     residentResultHttpResponse) throws Exception {
                        return residentResultHttpResponse.getResult().getCustomer();
                    }
                });
    }

    @Override
    public Observable<HttpResponse<ResidentServiceResult>> getResidentService(int userId, String customerCode) {
        // Returned with the envelope intact; ResidentPresenter unwraps it through a BaseObserver.
        return HttpCall.getApiService().getResidentService(userId, customerCode);
    }

    @Override
    public List<String> getHouses(int userId, String customerCode) {
        // Runs synchronously on the caller's thread with no scheduler, and returns one display
        // label per house linked to this user and customer.
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // Selected columns are house full name, customer status and intake, in that order; the
        // cursor reads at indices 0, 1 and 2 below depend on it.
        String sql = "SELECT T1." + HouseResultDao.Properties.Full_name.columnName + "," +
                "T2." + CustomResultDao.Properties.Status.columnName + "," +
                "T2." + CustomResultDao.Properties.Intake.columnName +
                " FROM HOUSE_RESULT T1," +
                "CUSTOM_RESULT T2" +
                " WHERE T1.HOUSE_CODE = T2.HOUSE_CODE" +
                " AND T2." + CustomResultDao.Properties.User_id.columnName + " = " + userId;
        String[] args = null;
        // An empty or null code matches rows whose customer code IS NULL, since a bound "= ?"
        // comparison can never match NULL in SQL; a real code is bound as a parameter.
        if (TextUtils.isEmpty(customerCode)) {
            sql += " AND T2." + CustomResultDao.Properties.Customer_code.columnName + " IS NULL";
        } else {
            sql += " AND T2." + CustomResultDao.Properties.Customer_code.columnName + " = ?";
            args = new String[]{customerCode};
        }
        LogUtil.d("getHouses sql", sql);
        List<String> houses = new ArrayList<>();
        // Try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = daoSession.getDatabase().rawQuery(sql, args)) {
            if (cursor.moveToFirst()) {
                do {
                    // Label examples: house "A1" with status "S" and intake "I" gives "A1 (S/I)",
                    // status only gives "A1 (S)", intake only gives "A1 (/I)", and neither gives
                    // "A1 ()".
                    StringBuilder rpt = new StringBuilder();
                    rpt.append(cursor.getString(0));
                    if (!TextUtils.isEmpty(cursor.getString(1))) {
                        rpt.append(" (").append(cursor.getString(1));
                    } else {
                        rpt.append(" (");
                    }
                    if (!TextUtils.isEmpty(cursor.getString(2))) {
                        rpt.append("/").append(cursor.getString(2)).append(")");
                    } else {
                        rpt.append(")");
                    }
                    // Strips any literal "()" so the bare case "A1 ()" becomes "A1 " with its
                    // trailing space kept.
                    houses.add(rpt.toString().replaceAll("\\(\\)", ""));
                } while (cursor.moveToNext());
            }
        }
        return houses;
    }

    @Override
    public Observable<List<Customer>> getResidents() {
        // Reads only the local Customer table; nothing here calls the network.
        return getLocalResidents();
    }

    @Override
    public Observable<List<Customer>> getAndInsertLocalResidents() {
        // Deferred: the query runs on subscription, on whatever scheduler the caller sets, because
        // no subscribeOn is applied here.
        return Observable.create(new ObservableOnSubscribe<List<Customer>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Customer>> e) throws Exception {
                // Joins customer rows to houses by house code, so a customer linked to several
                // houses returns one row per house; the seven columns are avatar, customer name,
                // VIP status name, house name, house code, customer code and user id, matching
                // cursor indices 0 to 6.
                String sql = String.format("select t1.%s,t1.%s,t1.%s,t2.%s,t2.%s,t1.%s,t1.%s from %s t1,%s t2" +
                                " where t1.%s=t2.%s",
                        CustomResultDao.Properties.Avatar.columnName,
                        CustomResultDao.Properties.Full_name.columnName,
                        CustomResultDao.Properties.Vip_status_name.columnName,
                        HouseResultDao.Properties.Full_name.columnName,
                        HouseResultDao.Properties.House_code.columnName,
                        CustomResultDao.Properties.Customer_code.columnName,
                        CustomResultDao.Properties.User_id.columnName,
                        "CUSTOM_RESULT", "HOUSE_RESULT",
                        CustomResultDao.Properties.House_code.columnName,
                        HouseResultDao.Properties.House_code.columnName);
                LogUtil.d("super complicated sql", sql);
                long start = System.currentTimeMillis();
                LogUtil.d("sql start", "" + start);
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
                LogUtil.d("sql end", "" + end);
                LogUtil.d("sql excute", "" + (end - start));
                LogUtil.d("sql customers size", "" + customers.size());
                LogUtil.d("sql 去重 start", "" + end);
                // Repeats are found by the Set through Customer's equals and hashCode; both
                // collections are presized to the row count.
                Set<Customer> set = new HashSet<>(customers.size());
                List<Customer> customersDistinct = new ArrayList<>(customers.size());
                for (final Customer customer : customers) {
                    //如果重复了  set 没有成功add
                    if (set.add(customer)) {
                        customersDistinct.add(customer);
                    } else {
                        customersDistinct.remove(customer);
                        customer.setIsMultiHouse(true);
                        customersDistinct.add(customer);
                    }
                }
                long endDistinct = System.currentTimeMillis();
                LogUtil.d("sql 去重customers size", "" + customersDistinct.size());
                LogUtil.d("sql 去重 end", "" + endDistinct);
                LogUtil.d("sql 去重 excute", "" + (endDistinct - end));
                LogUtil.d("sql pinyin start", "" + endDistinct);
                // Pinyin comes from the first character of the full name only; a null or empty
                // name leaves the pinyin unset.
                for (Customer customer : customersDistinct) {
                    if (customer.getFullname() != null && customer.getFullname().length() > 0) {
                        customer.setPinyin(Pinyin.toPinyin(customer.getFullname().charAt(0)));
                    }
                }
                long endPinyin = System.currentTimeMillis();
                LogUtil.d("sql pinyin end", "" + endPinyin);
                LogUtil.d("sql pinyin excute", "" + (endPinyin - end));
                // insertOrReplaceInTx writes the whole list in one transaction, replacing rows
                // with the same key. An empty join result inserts nothing and completes without
                // emitting a list.
                if (!customersDistinct.isEmpty()) {
                    AppInstance.getInstance().getDaoSession().getCustomerDao().insertOrReplaceInTx(customersDistinct);
                    e.onNext(customersDistinct);
                }
                e.onComplete();
            }
        });
    }

    public Observable<List<Customer>> getLocalResidents() {
        // Sorts by VIP status name, then by the pinyin set during insertion, and emits only when
        // the table has rows; an empty table completes with no item.
        return Observable.create(new ObservableOnSubscribe<List<Customer>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Customer>> e) throws Exception {
                //query
                List<Customer> customers = AppInstance.getInstance().getDaoSession().getCustomerDao()
                        .queryBuilder()
                        .orderAsc(CustomerDao.Properties.VipStatusName, CustomerDao.Properties.Pinyin)
                        .list();
                if (!customers.isEmpty()) {
                    e.onNext(customers);
                }
                e.onComplete();
            }
        });
    }

    @Override
    public Observable<List<Customer>> searchResidents(final String keyword) {
        // Unlike the other local queries this one subscribes on the io scheduler itself. It always
        // emits a list, possibly empty, of at most 100 customers whose name or VIP status name
        // contains the keyword.
        return Observable.<List<Customer>>create(emitter -> {
            emitter.onNext(AppInstance.getInstance().getDaoSession().getCustomerDao()
                    .queryBuilder()
                    .whereOr(CustomerDao.Properties.Fullname.like("%" + keyword + "%"),
                            CustomerDao.Properties.VipStatusName.like("%" + keyword + "%"))
                    .limit(100)
                    .list());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void setCacheDirty(boolean isDirty) {
        // Stored under "RESIDENT_IS_DIRTY"; getCacheDirty returns false when the key was never
        // saved.
        SPDao.getInstance().saveData("RESIDENT_IS_DIRTY", isDirty);
    }

    @Override
    public boolean getCacheDirty() {
        return SPDao.getInstance().getData("RESIDENT_IS_DIRTY", false, Boolean.class);
    }

    @Override
    public Observable<HttpResponse<List<CustomResult>>> syncResidents() {
        // Privilege codes come from HousesRepository. A list is used only when it is non-null,
        // non-empty and its first entry is non-empty; otherwise no requests are made for it.
        List<String> gridsPrivileges = HousesRepository.getInstance().getGridsPrivileges();
        List<String> projectsPrivileges = HousesRepository.getInstance().getProjectsPrivileges();
        List<Observable<HttpResponse<List<CustomResult>>>> list = new ArrayList<>();
        if (projectsPrivileges != null && !projectsPrivileges.isEmpty() && !TextUtils.isEmpty(projectsPrivileges.get(0))) {
            for (String projectCode : projectsPrivileges) {
                // Project requests pass a null grid code, and grid requests below pass a null
                // project code.
                list.add(HttpCall.getApiService().getCustomers(projectCode, null));
            }
        }
        if (gridsPrivileges != null && !gridsPrivileges.isEmpty() && !TextUtils.isEmpty(gridsPrivileges.get(0))) {
            for (String gridCode : gridsPrivileges) {
                list.add(HttpCall.getApiService().getCustomers(null, gridCode));
            }
        }
        // merge emits each response as its request finishes, in any order, and ends on the first
        // error; with no privileges the list is empty and the observable completes at once.
        return Observable.merge(list);
    }
}
