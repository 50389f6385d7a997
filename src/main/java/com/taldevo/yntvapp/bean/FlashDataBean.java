/*
 * Models one reader page reply. Each data item has a background image address and a list of nodes.
 * Every node carries its type, content, position, size and rotation as strings, plus a double
 * alpha. Placement values stay strings, so code that draws a node must parse them and cope with a
 * missing or non-numeric value.
 */
package com.taldevo.yntvapp.bean;

import java.util.ArrayList;

/**
 * Answer of the reader's node request: one page's background picture and its positioned nodes.
 */
public class FlashDataBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nodeBgImgUrl;
        private ArrayList<DetailsBean> details;

        public String getNodeBgImgUrl() {
            return nodeBgImgUrl;
        }

        public ArrayList<DetailsBean> getDetails() {
            return details;
        }

        /**
         * One node of a page: nodeType "1" is a picture (canvas), "0" is HTML text (html).
         */
        public static class DetailsBean {
            /**
             * Held as text, so checks must compare against the strings "1" and "0", not numbers.
             */
            private String nodeType;
            private String canvas;
            private String html;
            /**
             * The node's position on the page. Like the size and rotation below, it is text in
             * whatever unit the reply uses.
             */
            private String x;
            private String y;
            private String width;
            private String height;
            private String rotation;
            /**
             * The only numeric field, read directly as a double.
             */
            private double alpha;

            public String getNodeType() {
                return nodeType;
            }

            public String getCanvas() {
                return canvas;
            }

            public String getHtml() {
                return html;
            }

            public String getX() {
                return x;
            }

            public String getY() {
                return y;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getRotation() {
                return rotation;
            }

            public double getAlpha() {
                return alpha;
            }
        }
    }
}
