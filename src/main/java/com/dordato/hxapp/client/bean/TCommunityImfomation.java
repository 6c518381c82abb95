/*
 * Describes one community record: a name, an address, a chain of Integer region ids with matching
 * region name strings, counts held as text, a grade, and Integer flags. Ids and names are set
 * separately through plain accessors. Nothing in the class checks that a name matches its id or
 * fills one from the other, so callers that set an id and expect the name must set the name too.
 */
package com.dordato.hxapp.client.bean;

public class TCommunityImfomation extends BaseBean {

    private Integer id;

    /**
     * Province, city, town and street ids form a hierarchy, but no check enforces it. A city id
     * from another province is accepted unchanged.
     */
    private Integer communityProvinceId;

    private Integer communityCityId;

    private Integer communityTownId;

    private Integer communityStreetId;

    private String communityName;

    /**
     * Inhabitant and household figures are Strings. Arithmetic on them needs parsing, which throws
     * NumberFormatException on empty or non-numeric text.
     */
    private String communityInhabitant;

    private String communityHouseholds;

    private String communityAddress;

    /**
     * Integer grade with no range check; it stays null until set.
     */
    private Integer communityGrade;

    /**
     * Timestamp kept as text with no format check, so ordering by it is by characters, not by
     * time.
     */
    private String communityAppendTime;

    /**
     * isForbidden and deleted are nullable Integer flags. A null value must be handled before
     * unboxing into an int or boolean test.
     */
    private Integer isForbidden;

    private Integer deleted;
    
    /**
     * areaId and areaName are stored independently. Changing one leaves the other as it was.
     */
    private Integer areaId;
    
    private String areaName;
    
    /**
     * These four name fields mirror the four region ids above. setCommunityCityId, for example,
     * does not change communityCityName.
     */
    private String communityProvinceName;
    private String communityCityName;
    private String communityTownName;
    private String communityStreetName;
    
    private Integer viId;
    
    
    public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCommunityProvinceName() {
		return communityProvinceName;
	}

	public void setCommunityProvinceName(String communityProvinceName) {
		this.communityProvinceName = communityProvinceName;
	}

	public String getCommunityCityName() {
		return communityCityName;
	}

	public void setCommunityCityName(String communityCityName) {
		this.communityCityName = communityCityName;
	}

	public String getCommunityTownName() {
		return communityTownName;
	}

	public void setCommunityTownName(String communityTownName) {
		this.communityTownName = communityTownName;
	}

	public String getCommunityStreetName() {
		return communityStreetName;
	}

	public void setCommunityStreetName(String communityStreetName) {
		this.communityStreetName = communityStreetName;
	}


	public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCommunityProvinceId() {
        return communityProvinceId;
    }

    public void setCommunityProvinceId(Integer communityProvinceId) {
        this.communityProvinceId = communityProvinceId;
    }

    public Integer getCommunityCityId() {
        return communityCityId;
    }

    public void setCommunityCityId(Integer communityCityId) {
        this.communityCityId = communityCityId;
    }

    public Integer getCommunityTownId() {
        return communityTownId;
    }

    public void setCommunityTownId(Integer communityTownId) {
        this.communityTownId = communityTownId;
    }

    public Integer getCommunityStreetId() {
        return communityStreetId;
    }

    public void setCommunityStreetId(Integer communityStreetId) {
        this.communityStreetId = communityStreetId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityInhabitant() {
        return communityInhabitant;
    }

    public void setCommunityInhabitant(String communityInhabitant) {
        this.communityInhabitant = communityInhabitant;
    }

    public String getCommunityHouseholds() {
        return communityHouseholds;
    }

    public void setCommunityHouseholds(String communityHouseholds) {
        this.communityHouseholds = communityHouseholds;
    }

    public String getCommunityAddress() {
        return communityAddress;
    }

    public void setCommunityAddress(String communityAddress) {
        this.communityAddress = communityAddress;
    }

    public Integer getCommunityGrade() {
        return communityGrade;
    }

    public void setCommunityGrade(Integer communityGrade) {
        this.communityGrade = communityGrade;
    }

    public String getCommunityAppendTime() {
        return communityAppendTime;
    }

    public void setCommunityAppendTime(String communityAppendTime) {
        this.communityAppendTime = communityAppendTime;
    }

    public Integer getIsForbidden() {
        return isForbidden;
    }

    public void setIsForbidden(Integer isForbidden) {
        this.isForbidden = isForbidden;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public Integer getViId() {
		return viId;
	}

	public void setViId(Integer viId) {
		this.viId = viId;
	}
    
    
}
