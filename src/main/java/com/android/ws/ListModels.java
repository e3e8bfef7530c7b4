/*
 * Plain value holder for one subject row: a name, a tag string and two int icon values, each read
 * and written through a getter and setter pair with no checks.
 */
package com.android.ws;

public class ListModels {
    String subjectName;
    String subjectTags;
    int subjectIcon;
    int nextIconRes;

    public void setSubjectIcon(int subjectIcon) {
        this.subjectIcon = subjectIcon;
    }

    public int getSubjectIcon() {
        return subjectIcon;
    }

    public void setNextIconRes(int nextIconRes) {
        this.nextIconRes = nextIconRes;
    }

    public int getNextIconRes() {
        return nextIconRes;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectTags(String subjectTags) {
        this.subjectTags = subjectTags;
    }

    public String getSubjectTags() {
        return subjectTags;
    }

}
