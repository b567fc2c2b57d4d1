/*
 * Splits a gantt image into printable pages and stores them as one batch. The image is read, as
 * image bytes or base64 text, then scaled by the page count or the zoom ratio. It is cut into
 * A4-sized tiles for the chosen orientation. Each tile is uploaded to the image file service and
 * recorded as one mpdm_gantt_printstore row with its batch id, page index, file path and size, and
 * all rows are saved together.
 */
package kd.bd.mpdm.common.gantt.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 甘特图打印图片切割：把甘特图控件上传的图片按打印设置切成若干页，
 * 每页保存为一条 mpdm_gantt_printstore 记录（同一批次），返回批次id
 */
public final class GanttImageCutterUtil {

    /** 打印存储实体 */
    public static final String PRINT_STORE_ENTITY = "mpdm_gantt_printstore";

    /** A4 纸在 96dpi 下的像素：短边 794，长边 1123 */
    private static final int PAPER_SHORT_SIDE = 794;

    /**
     * Used as the page width in landscape and as the page height in portrait.
     */
    private static final int PAPER_LONG_SIDE = 1123;

    /** 打印方向：横向 */
    private static final String LANDSCAPE = "1";

    /**
     * Format used both for the encoded tiles and for the file extension.
     */
    private static final String IMAGE_FORMAT = "png";

    // batch ids: time based, unique within this process
    private static final AtomicLong BATCH_SEQ = new AtomicLong(System.currentTimeMillis() * 1000L);

    private GanttImageCutterUtil() {
    }

    /**
     * 切割图片并保存
     *
     * @param billFormId 甘特图对应的单据
     * @param pageId     甘特图页面id
     * @param in         上传的图片（图片文件，或其 base64 文本，可带 "data:image/png;base64," 前缀）
     * @param imgPath    图片存放目录，为空时为 /gantt/print
     * @param zoomRatio  缩放比例，1 为原大；为空或不大于0时按原大
     * @param printPage  图片宽度铺满的页数；大于0时按页数缩放，缩放比例不再使用
     * @param radioGroup 打印方向："1" 横向，其他为纵向
     * @return 批次id
     */
    public static String base64CodeToBeImage(String billFormId, String pageId, InputStream in, String imgPath,
            BigDecimal zoomRatio, Integer printPage, String radioGroup) throws IOException {
        // Fails with a KDBizException before any upload when the stream is missing or unreadable.
        BufferedImage source = readImage(in);
        boolean landscape = LANDSCAPE.equals(radioGroup);
        int pageWidth = landscape ? PAPER_LONG_SIDE : PAPER_SHORT_SIDE;
        int pageHeight = landscape ? PAPER_SHORT_SIDE : PAPER_LONG_SIDE;

        double scale = 1D;
        // A page count takes priority over the zoom ratio. Example: portrait, printPage 2 and
        // source width 3176 give scale 2 × 794 / 3176 = 0.5, so the width fills exactly two pages.
        // Otherwise a zoom of 1.5 scales by 1.5.
        if (printPage != null && printPage > 0) {
            scale = (double) printPage * pageWidth / source.getWidth();
        } else if (zoomRatio != null && zoomRatio.signum() > 0) {
            scale = zoomRatio.doubleValue();
        }
        // At scale 1 the source image itself is used, with no redraw.
        BufferedImage image = scale(source, scale);

        String dir = (imgPath == null || imgPath.trim().isEmpty()) ? "/gantt/print" : imgPath.trim();
        // The sequence starts at the current time in milliseconds times 1000 and goes up by one
        // per call, so one process hands out rising ids.
        long batchId = BATCH_SEQ.incrementAndGet();
        List<DynamicObject> pages = new ArrayList<>(8);
        int pageIndex = 0;
        // Pages run left to right, then top to bottom; edge pages keep the remaining size.
        for (int y = 0; y < image.getHeight(); y += pageHeight) {
            for (int x = 0; x < image.getWidth(); x += pageWidth) {
                int w = Math.min(pageWidth, image.getWidth() - x);
                int h = Math.min(pageHeight, image.getHeight() - y);
                BufferedImage piece = copy(image, x, y, w, h);
                pageIndex++;
                // The file name is batch id, underscore, page index and ".png" under dir, which
                // keeps the names of one batch apart.
                String path = dir.concat("/").concat(Long.toString(batchId)).concat("_").concat(Integer.toString(pageIndex))
                        .concat(".").concat(IMAGE_FORMAT);
                // The path returned by the file service, not the requested path, is what the row
                // stores.
                String filePath = FileServiceFactory.getImageFileService().upload(path,
                        new ByteArrayInputStream(toBytes(piece)));

                DynamicObject page = BusinessDataServiceHelper.newDynamicObject(PRINT_STORE_ENTITY);
                page.set("batchid", batchId);
                page.set("pageid", pageId);
                page.set("billform", billFormId);
                page.set("pageindex", pageIndex);
                page.set("picture", filePath);
                page.set("width", w);
                page.set("height", h);
                pages.add(page);
            }
        }
        // Rows are saved in one call only after every tile has uploaded, so an exception during
        // upload means no row of this batch is saved.
        SaveServiceHelper.save(pages.toArray(new DynamicObject[0]));
        return Long.toString(batchId);
    }

    private static BufferedImage readImage(InputStream in) throws IOException {
        // A missing stream is reported as an absent image rather than as a NullPointerException.
        if (in == null) {
            throw new KDBizException(ResManager.loadKDString("甘特图图片不存在。", "GanttImageCutterUtil_0", "bd-mpdm-gantt"));
        }
        byte[] bytes = readAll(in);
        // ImageIO.read returns null for bytes in no format it recognizes, which is the sign to try
        // base64 text instead.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            // Not an image file: taken as base64 text, with or without a data-url prefix.
            String text = new String(bytes, StandardCharsets.US_ASCII).trim();
            int comma = text.indexOf(',');
            // Example: "data:image/png;base64,AAAA" keeps only "AAAA". Text without the "data:"
            // prefix is decoded as it is.
            if (text.startsWith("data:") && comma > 0) {
                text = text.substring(comma + 1);
            }
            try {
                // The MIME decoder skips line breaks and other characters outside the base64
                // alphabet. Text it still cannot decode throws IllegalArgumentException, which is
                // turned into the unrecognized-image error below.
                image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(text)));
            } catch (IllegalArgumentException e) {
                image = null;
            }
        }
        if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
            throw new KDBizException(ResManager.loadKDString("甘特图图片无法识别。", "GanttImageCutterUtil_1", "bd-mpdm-gantt"));
        }
        return image;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // The caller's stream is closed here, as a resource of this try.
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static BufferedImage scale(BufferedImage source, double scale) {
        // Sizes are rounded and kept at least one pixel. Example: a width of 3 at scale 0.1 gives
        // 0.3, which rounds to 0 and becomes 1.
        int width = Math.max(1, (int) Math.round(source.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(source.getHeight() * scale));
        if (width == source.getWidth() && height == source.getHeight()) {
            return source;
        }
        // An RGB target drops alpha, so the white fill underneath makes transparent areas print as
        // white.
        BufferedImage target = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = target.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
            g.drawImage(source, 0, 0, width, height, null);
        } finally {
            g.dispose();
        }
        return target;
    }

    private static BufferedImage copy(BufferedImage image, int x, int y, int w, int h) {
        BufferedImage piece = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = piece.createGraphics();
        try {
            // Transparent parts print as white.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            // getSubimage shares the scaled image's pixels. Drawing it into a new RGB image gives
            // each tile its own buffer with a white background.
            g.drawImage(image.getSubimage(x, y, w, h), 0, 0, null);
        } finally {
            g.dispose();
        }
        return piece;
    }

    private static byte[] toBytes(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The tile is encoded as PNG into memory before the upload.
        ImageIO.write(image, IMAGE_FORMAT, out);
        return out.toByteArray();
    }
}
