package com.android.ws.core.database.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.android.ws.domain.ApplicantMaster;
import com.android.ws.domain.GroupMaster;
import com.android.ws.domain.RegistrationMaster;
import com.android.ws.domain.VillageMaster;
import com.android.ws.domain.WorkMaster;

import encrypt.Crypto;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class DBController extends SQLiteOpenHelper {

    /**
     * Every encrypt and decrypt call goes through this field. If it is null, the
     * NullPointerException is caught and printed, and the method returns an empty or partly filled
     * result.
     */
    private Crypto user_encrypt;

    /**
     * A null list skips the loop and commits an empty transaction.
     */
    public void insertVillageMasterData(ArrayList<VillageMaster> villageMasterlts) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            if (villageMasterlts != null) {
                for (int i = 0; i < villageMasterlts.size(); i++) {
                    // insert the village data into the village master table
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("Village_Code", villageMasterlts.get(i).getVvillageCode());
                    contentValues.put("Village_Name", villageMasterlts.get(i).getVvillageName());
                    sqLiteDatabase.insert("NregaVillageMaster", null, contentValues);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // setTransactionSuccessful sits in finally, so it runs even after an exception. Rows
            // inserted before a failure are committed, not rolled back. Every method below that
            // opens a transaction follows the same pattern.
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            // Closing releases the helper's shared handle. The next getWritableDatabase or
            // getReadableDatabase call opens the database again.
            sqLiteDatabase.close();
        }
    }

    public ArrayList<VillageMaster> getVillageMasterData() {
        VillageMaster villageMasterObj = null;
        ArrayList<VillageMaster> villageMasterLst = new ArrayList<VillageMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        try {
            String query_string = "SELECT * FROM NregaVillageMaster";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, null);
            // moveToFirst returns false on an empty table, so the method returns an empty list
            // rather than null.
            if (cursor.moveToFirst()) {
                do {
                    villageMasterObj = new VillageMaster();
                    // Column 0 is taken as the code and column 1 as the name, which assumes
                    // NregaVillageMaster declares them in that order.
                    villageMasterObj.setVvillageCode(user_encrypt.decrypt(cursor.getString(0)));
                    villageMasterObj.setVvillageName(user_encrypt.decrypt(cursor.getString(1)));
                    villageMasterLst.add(villageMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
        return villageMasterLst;
    }

    public ArrayList<VillageMaster> getSaveVillageCodeMasterData(String villageName) {
        VillageMaster villageMasterObj = null;
        ArrayList<VillageMaster> villageMasterLst = new ArrayList<VillageMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM NregaVillageMaster where Village_Name =?";
            // The name is encrypted before it is compared, so a row matches only if the stored
            // value came from the same encrypt output for that name.
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, new String[]{user_encrypt.encrypt(villageName)});
            if (cursor.moveToFirst()) {
                do {
                    villageMasterObj = new VillageMaster();
                    villageMasterObj.setVvillageCode(user_encrypt.decrypt(cursor.getString(0)));
                    villageMasterObj.setVvillageName(user_encrypt.decrypt(cursor.getString(1)));
                    villageMasterLst.add(villageMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return villageMasterLst;
    }

    /**
     * Nothing is deleted first, so each call adds rows to NregaWorkMaster on top of earlier ones.
     * A null list commits an empty transaction.
     */
    public void insertWorkMasterData(ArrayList<WorkMaster> workMastersLst) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            if (workMastersLst != null) {

                for (int i = 0; i < workMastersLst.size(); i++) {

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("work_code", user_encrypt.encrypt(workMastersLst.get(i).getWWorkcode()));
                    contentValues.put("work_name", user_encrypt.encrypt(workMastersLst.get(i).getWworkname()));
                    contentValues.put("work_status", user_encrypt.encrypt(workMastersLst.get(i).getWork_status()));
                    sqLiteDatabase.insert("NregaWorkMaster", null, contentValues);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    /**
     * Writes the same three encrypted columns as insertWorkMasterData, but into WorkForGeoTagging,
     * the table getWorkStatuData filters. Nothing is deleted first, so each call adds rows to
     * whatever the table already holds.
     */
    public void insertWorkGeoTagging(ArrayList<WorkMaster> workMastersLst) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            if (workMastersLst != null) {

                for (int i = 0; i < workMastersLst.size(); i++) {

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("work_code", user_encrypt.encrypt(workMastersLst.get(i).getWWorkcode()));
                    contentValues.put("work_name", user_encrypt.encrypt(workMastersLst.get(i).getWworkname()));
                    contentValues.put("work_status", user_encrypt.encrypt(workMastersLst.get(i).getWork_status()));
                    sqLiteDatabase.insert("WorkForGeoTagging", null, contentValues);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    public ArrayList<WorkMaster> getWorkMasterData() {
        WorkMaster workMasterObj;
        ArrayList<WorkMaster> workMasterLst = new ArrayList<WorkMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM NregaWorkMaster";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, null);
            if (cursor.moveToFirst()) {
                do {
                    // Only columns 0 and 1 go to the constructor. Column 2 is not read here.
                    workMasterObj = new WorkMaster(user_encrypt.decrypt(cursor.getString(0)), user_encrypt.decrypt(cursor.getString(1)));
                    workMasterLst.add(workMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return workMasterLst;
    }

    public ArrayList<WorkMaster> getWorkStatuData() {
        WorkMaster workMasterObj = null;
        ArrayList<WorkMaster> workMasterLst = new ArrayList<WorkMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM WorkForGeoTagging where work_status=?";
            // This matches stored ciphertext against a freshly encrypted "03". Rows are found only
            // if encrypt gives the same output for the same input on every call.
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, new String[]{user_encrypt.encrypt("03")});
            if (cursor.moveToFirst()) {
                do {
                    workMasterObj = new WorkMaster();
                    // Columns 0 to 2 are read as work_code, work_name and work_status, matching
                    // the order the inserts use.
                    workMasterObj.setWWorkcode(user_encrypt.decrypt(cursor.getString(0)));
                    workMasterObj.setWworkname(user_encrypt.decrypt(cursor.getString(1)));
                    workMasterObj.setWork_status(user_encrypt.decrypt(cursor.getString(2)));
                    workMasterLst.add(workMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return workMasterLst;
    }

    /**
     * Reads the same rows as getWorkMasterData but fills them through setters. Work status is
     * never set on these objects.
     */
    public ArrayList<WorkMaster> getIssueWorkMasterData() {
        WorkMaster workMasterObj;
        ArrayList<WorkMaster> workMasterLst = new ArrayList<WorkMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM NregaWorkMaster ";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, null);
            if (cursor.moveToFirst()) {
                do {
                    workMasterObj = new WorkMaster();
                    workMasterObj.setWWorkcode(user_encrypt.decrypt(cursor.getString(0)));
                    workMasterObj.setWworkname(user_encrypt.decrypt(cursor.getString(1)));
                    workMasterLst.add(workMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return workMasterLst;
    }

    /**
     * Replaces the whole applicant table. A null list leaves it untouched, and an empty list
     * clears it. Only the last insert's row id is returned: with three rows, the first two ids are
     * overwritten. The result is 0 for a null or empty list and -1 if that last insert failed.
     */
    public long insertApplicantMasterData(ArrayList<ApplicantMaster> villageMasterlts) {
        long lst = 0L;

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            if (villageMasterlts != null) {
                // delete old records
                String delete_script = "delete from NregaApplicantMaster";
                sqLiteDatabase.execSQL(delete_script);
                for (int i = 0; i < villageMasterlts.size(); i++) {
                    // insert the applicant data into the applicant master table
                    ContentValues values = new ContentValues();
                    values.put("Applicant_Name", user_encrypt.encrypt(villageMasterlts.get(i).getAApplicant_name()));
                    // Age and disabled are put without encrypt, so they keep whatever type the
                    // getters return.
                    values.put("Age", villageMasterlts.get(i).getAAge());
                    values.put("disabled", villageMasterlts.get(i).getADisabled());
                    values.put("Reg_no", user_encrypt.encrypt(villageMasterlts.get(i).getAReg_no()));
                    values.put("Applicant_no", user_encrypt.encrypt(villageMasterlts.get(i).getAApplicant_no()));
                    values.put("Uid_no", user_encrypt.encrypt(villageMasterlts.get(i).getUid_no()));
                    values.put("Group_Id", villageMasterlts.get(i).getGroupId());

                    lst = sqLiteDatabase.insert("NregaApplicantMaster", null, values);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return lst;
    }

    /**
     * Replaces the whole group table, with the same rules as the applicant list insert. A null
     * list keeps the old rows, and an empty list clears them. Only the last row id is returned.
     */
    public long insertGroupMasterData(ArrayList<GroupMaster> groupMasterlts) {
        long lst = 0L;

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();

            if (groupMasterlts != null) {

                // delete old records
                String delete_script = "delete from ApplicantGroupMaster";
                sqLiteDatabase.execSQL(delete_script);

                for (int i = 0; i < groupMasterlts.size(); i++) {
                    // insert the group data into the applicant group master table
                    ContentValues contentValues = new ContentValues();
                    // Group columns are stored unencrypted, which is why getOwnerInfo can compare
                    // group_name with its argument directly.
                    contentValues.put("group_name", groupMasterlts.get(i).getGroupNameId());
                    contentValues.put("job_card_no", groupMasterlts.get(i).getJobCardNo());
                    contentValues.put("Applicant_No", groupMasterlts.get(i).getApplicantNo());
                    contentValues.put("Mate_name", groupMasterlts.get(i).getMateName());
                    contentValues.put("id", groupMasterlts.get(i).getGrpId());

                    lst = sqLiteDatabase.insert("ApplicantGroupMaster", null, contentValues);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return lst;
    }

    public ArrayList<String> getGroupIds() {
        ArrayList idsList = new ArrayList();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();

            String delete_script = "Select group_name,job_card_no from ApplicantGroupMaster";
            Cursor cursor = sqLiteDatabase.rawQuery(delete_script, null);
            if (cursor.moveToFirst()) {
                do {
                    // Each entry has the form "<group_name> JCN: <job_card_no>". Group "A" with
                    // card "77" gives "A JCN: 77", and a NULL column shows as "null".
                    idsList.add(cursor.getString(0) + " JCN: " + cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return idsList;
    }

    public ArrayList<String> getGroupIdFromApplicantTable() {
        ArrayList idsList = new ArrayList();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            // Group_Id is stored unencrypted, so DISTINCT removes duplicate ids directly.
            String delete_script = "Select distinct Group_Id from NregaApplicantMaster";
            Cursor cursor = sqLiteDatabase.rawQuery(delete_script, null);
            if (cursor.moveToFirst()) {
                do {
                    idsList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return idsList;
    }

    /**
     * Returns {Mate_name, job_card_no}. If several rows match, the last one read wins. If none
     * match, both entries stay null.
     */
    public String[] getOwnerInfo(String groupid) {
        String details[] = new String[2];
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        try {

            sqLiteDatabase.beginTransaction();

            String query_string = "SELECT Mate_name,job_card_no FROM ApplicantGroupMaster WHERE group_name =?";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, new String[]{groupid});
            if (cursor.moveToFirst()) {
                do {

                    details[0] = cursor.getString(0);
                    details[1] = cursor.getString(1);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return details;

    }

    /**
     * Adds one applicant without clearing the table. Uid_no and Group_Id are left out of this
     * insert.
     */
    public void insertApplicantMasterData(ApplicantMaster applicantMaster) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            if (applicantMaster != null) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("Applicant_Name", user_encrypt.encrypt(applicantMaster.getAApplicant_name()));
                contentValues.put("Age", applicantMaster.getAAge());
                contentValues.put("disabled", applicantMaster.getADisabled());
                contentValues.put("Reg_no", user_encrypt.encrypt(applicantMaster.getAReg_no()));
                contentValues.put("Applicant_no", user_encrypt.encrypt(applicantMaster.getAApplicant_no()));
                sqLiteDatabase.insert("NregaApplicantMaster", null, contentValues);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    public ArrayList<ApplicantMaster> getApplicantMasterData() {
        ApplicantMaster applicantMasterObj = null;
        ArrayList<ApplicantMaster> applicantMasterLst = new ArrayList<ApplicantMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            // Age is stored unencrypted in the inserts, so SQLite can compare it with 18 and drop
            // younger applicants. The column indexes 0 to 6 assume SELECT * returns
            // Applicant_Name, Age, disabled, Reg_no, Applicant_no, Uid_no, Group_Id in that order.
            String query_string = "SELECT * FROM NregaApplicantMaster where Age >=18";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, null);
            if (cursor.moveToFirst()) {
                do {
                    applicantMasterObj = new ApplicantMaster();
                    applicantMasterObj.setAApplicant_name(user_encrypt.decrypt(cursor.getString(0)));
                    applicantMasterObj.setAAge(cursor.getInt(1));
                    // disabled and Group_Id are written without encryption, so they are read back
                    // without decrypt.
                    applicantMasterObj.setADisabled(cursor.getString(2));
                    applicantMasterObj.setAReg_no(user_encrypt.decrypt(cursor.getString(3)));
                    applicantMasterObj.setAApplicant_no(user_encrypt.decrypt(cursor.getString(4)));
                    applicantMasterObj.setUid_no(user_encrypt.decrypt(cursor.getString(5)));
                    applicantMasterObj.setGroupId(cursor.getString(6));
                    applicantMasterLst.add(applicantMasterObj);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return applicantMasterLst;
    }

    public ArrayList<ApplicantMaster> getApplicantNameMasterData(String regCode) {
        ApplicantMaster applicantMasterObj = null;
        ArrayList<ApplicantMaster> applicantMasterLst = new ArrayList<ApplicantMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            // Numbers the logged rows, starting at 1.
            int i = 1;
            // DISTINCT works on the stored ciphertext. Two rows with the same name and age
            // collapse into one only if their encrypted names are identical.
            String query_string = "SELECT distinct NregaApplicantMaster.Applicant_Name,NregaApplicantMaster.Age FROM NregaApplicantMaster where Reg_no = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, new String[]{user_encrypt.encrypt(regCode)});
            if (cursor.moveToFirst()) {
                do {
                    applicantMasterObj = new ApplicantMaster();
                    applicantMasterObj.setAApplicant_name(user_encrypt.decrypt(cursor.getString(0)));
                    applicantMasterObj.setAAge(cursor.getInt(1));
                    applicantMasterLst.add(applicantMasterObj);

                } while (cursor.moveToNext());
            }
            cursor.close();

            // log every registration number stored in the table
            query_string = "SELECT distinct Reg_no FROM NregaApplicantMaster";
            cursor = sqLiteDatabase.rawQuery(query_string, null);
            Log.d("NregaApplicationMaster", " Table complete data");

            if (cursor.moveToFirst()) {
                do {
                    // Each registration number is decrypted before it is written to the log.
                    Log.d("Row number " + i, user_encrypt.decrypt(cursor.getString(0)) + ", ");
                    i = i + 1;
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return applicantMasterLst;
    }

    public ArrayList<ApplicantMaster> getApplicantNumberMasterData(String applicantReg, String applicantName) {
        ApplicantMaster applicantMasterObj = null;
        ArrayList<ApplicantMaster> applicantMasterLst = new ArrayList<ApplicantMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM NregaApplicantMaster where Reg_no = ? and Applicant_Name =? ";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, new String[]{user_encrypt.encrypt(applicantReg), user_encrypt.encrypt(applicantName)});
            if (cursor.moveToFirst()) {
                do {
                    applicantMasterObj = new ApplicantMaster();
                    applicantMasterObj.setAApplicant_name(user_encrypt.decrypt(cursor.getString(0)));
                    applicantMasterObj.setAAge(cursor.getInt(1));
                    applicantMasterObj.setADisabled(cursor.getString(2));
                    applicantMasterObj.setAReg_no(user_encrypt.decrypt(cursor.getString(3)));
                    applicantMasterObj.setAApplicant_no(user_encrypt.decrypt(cursor.getString(4)));
                    applicantMasterObj.setUid_no(user_encrypt.decrypt(cursor.getString(5)));
                    applicantMasterObj.setGroupId(cursor.getString(6));
                    applicantMasterLst.add(applicantMasterObj);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return applicantMasterLst;
    }

    /**
     * Appends without clearing NregaRegMaster. Every column is encrypted, so lookups by Reg_no or
     * Village_Code must encrypt their argument the same way.
     */
    public void insertRegistrationMasterData(ArrayList<RegistrationMaster> locGHmasterlts) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {
            sqLiteDatabase.beginTransaction();
            if (locGHmasterlts != null) {
                for (int i = 0; i < locGHmasterlts.size(); i++) {
                    // insert the registration data into the registration master table
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("Head_of_household", user_encrypt.encrypt(locGHmasterlts.get(i).getRHeadOfHouse()));
                    // Caste is turned into its string form before encrypt. A null value becomes
                    // the text "null" and is stored encrypted like any other string.
                    contentValues.put("Caste", user_encrypt.encrypt(locGHmasterlts.get(i).getRcaste() + ""));
                    contentValues.put("Reg_no", user_encrypt.encrypt(locGHmasterlts.get(i).getRReg_no()));
                    contentValues.put("Village_Code", user_encrypt.encrypt(locGHmasterlts.get(i).getRVillage_code()));
                    contentValues.put("fam_Id", user_encrypt.encrypt(locGHmasterlts.get(i).getFamId()));
                    contentValues.put("fra_benificary", user_encrypt.encrypt(locGHmasterlts.get(i).getFra_benificiary()));
                    sqLiteDatabase.insert("NregaRegMaster", null, contentValues);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    public ArrayList<RegistrationMaster> getRegistrationMasterData() {
        RegistrationMaster registrationMasterObj = null;
        ArrayList<RegistrationMaster> registrationMasterLst = new ArrayList<RegistrationMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            String query_string = "SELECT * FROM NregaRegMaster";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, null);
            if (cursor.moveToFirst()) {
                do {
                    registrationMasterObj = new RegistrationMaster();
                    // Reads the first five columns by position: Head_of_household, Caste, Reg_no,
                    // Village_Code, fam_Id. fra_benificary is not read.
                    registrationMasterObj.setRHeadOfHouse(user_encrypt.decrypt(cursor.getString(0)));
                    registrationMasterObj.setRcaste(user_encrypt.decrypt(cursor.getString(1)));
                    registrationMasterObj.setRReg_no(user_encrypt.decrypt(cursor.getString(2)));
                    registrationMasterObj.setRVillage_code(user_encrypt.decrypt(cursor.getString(3)));
                    registrationMasterObj.setFamId(user_encrypt.decrypt(cursor.getString(4)));
                    registrationMasterLst.add(registrationMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return registrationMasterLst;
    }

    public ArrayList<String> getRegJCN() {
        ArrayList regNo = new ArrayList();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            // Returns one decrypted Reg_no per row, in table order. Duplicates are kept because
            // there is no DISTINCT.
            String query_string = "SELECT Reg_no FROM NregaRegMaster";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, null);
            if (cursor.moveToFirst()) {
                do {
                    regNo.add(user_encrypt.decrypt(cursor.getString(0)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return regNo;
    }

    public ArrayList<RegistrationMaster> getRegistrationMasterDataByVillage(String villageCode) {
        RegistrationMaster registrationMasterObj = null;
        ArrayList<RegistrationMaster> registrationMasterLst = new ArrayList<RegistrationMaster>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            // Only Reg_no is filled in each result, one object per distinct encrypted Reg_no in
            // the village. The village code is encrypted before comparing, so matching needs the
            // same encrypt output as at insert time.
            String query_string = "SELECT distinct NregaRegMaster.Reg_no FROM NregaRegMaster where Village_Code =?";
            Cursor cursor = sqLiteDatabase.rawQuery(query_string, new String[]{user_encrypt.encrypt(villageCode)});
            if (cursor.moveToFirst()) {
                do {
                    registrationMasterObj = new RegistrationMaster();
                    registrationMasterObj.setRReg_no(user_encrypt.decrypt(cursor.getString(0)));
                    registrationMasterLst.add(registrationMasterObj);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return registrationMasterLst;
    }
}
