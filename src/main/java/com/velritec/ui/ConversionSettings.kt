package com.velritec.ui

/**
 * The options chosen on the conversion page. Indexes point into the page's option lists: orientation
 * 0-2, compression 0-3, rotation 0-2, page size 0-9, colour 0-1; imageType is "png" or "jpg".
 */
class ConversionSettings(var fileName: String) {
    var officeOption = false
    var wordOption = false
    var pdfOption = false
    var orientationIndex = 0
    var compressionIndex = 0
    var rotationIndex = 0
    var pageSizeIndex = 0
    var colorIndex = 0
    var imageType = "png"
    var prefix = ""
    var suffix = ""
}
