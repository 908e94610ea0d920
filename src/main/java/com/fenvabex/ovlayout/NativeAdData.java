/*
 * Plain holder read by NativeInterstitialAd.bindData, which skips null or empty strings, so unset
 * fields leave the layout's own content in place.
 */
package com.fenvabex.ovlayout;

/**
 * What a native ad layout shows. Icon and image are URLs.
 */
public class NativeAdData {
    private String adTitle;
    /**
     * Description text, bound to tv_native_desc.
     */
    private String adDes;
    private String adIcon;
    private String adImage;
    /**
     * Text of the call-to-action view tv_native_click.
     */
    private String btnText;
    /** 2 for a website ad (VIVO ad type 1), else 1. */
    private int dataType;

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDes() {
        return adDes;
    }

    public void setAdDes(String adDes) {
        this.adDes = adDes;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
