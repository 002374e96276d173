/*
 * Plain data holder for a member's name, image string and company name, set through setters and
 * read through getters.
 */
package com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce;

public class PersonalIntroduction {

    private String memberName, Image, companyName;

    /**
     * Every field starts as an empty string, so the getters return non-null values until a setter
     * stores null.
     */
    public PersonalIntroduction(){
        this.memberName = "";
        this.Image = "";
        this.companyName = "";
    }

    public void setMemberName(String memberName){
        this.memberName = memberName;
    }

    public void setImage(String image){
        this.Image = image;
    }

    public void setCompanyName(String companyName){
        this.companyName = companyName;
    }

    public String getMemberName(){
        return memberName;
    }

    public String getImage(){
        return Image;
    }

    public String getCompanyName(){
        return companyName;
    }

}
